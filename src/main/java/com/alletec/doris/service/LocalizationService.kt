package com.alletec.doris.service

import java.util.Locale

/**
 * Language codes and the labels of undetermined and "off" tracks.
 */
class LocalizationService(config: Config) {

    class Config(val contentLanguage: String, val labels: Map<LabelKey, String?>) {
        enum class LabelKey { UND, OFF }
    }

    /**
     * The two-letter code where one exists ("eng" and "en-GB" give "en"); other codes come back
     * lower-cased, and null stays null.
     */
    fun getCanonicalLanguageCode(language: String?): String? {
        if (language == null) return null
        val code = Locale.forLanguageTag(language.replace('_', '-')).language
        return ISO3_TO_ISO2[code] ?: code
    }

    private companion object {
        val ISO3_TO_ISO2: Map<String, String> by lazy {
            Locale.getISOLanguages().associateBy { Locale(it).isO3Language }
        }
    }
}
