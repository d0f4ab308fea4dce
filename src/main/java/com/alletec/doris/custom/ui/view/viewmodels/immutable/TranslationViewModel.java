/*
 * Read-only lookup of UI strings by key, backed by the map that was passed in.
 */
package com.alletec.doris.custom.ui.view.viewmodels.immutable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

import java.util.Collections;
import java.util.Map;

public class TranslationViewModel extends BaseViewModel {

    /**
     * Stored by reference, not copied, so changes the caller later makes to the map show through
     * get.
     */
    private final Map<String, String> translations;

    public TranslationViewModel(@NonNull Map<String, String> translations) {
        this.translations = translations;
    }

    public TranslationViewModel() {
        // With the empty map, get returns null for every key.
        this(Collections.emptyMap());
    }

    /**
     * Null for a key the server sent no translation for.
     */
    @Nullable
    public String get(@NonNull String key) {
        return translations.get(key);
    }
}
