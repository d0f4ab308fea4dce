package com.alletec.doris.custom.ui.view;

import com.alletec.doris.DorisPlayerOutput;

/**
 * The host's callback: player and ad events as a DorisPlayerOutput, plus the player UI's events.
 */
public interface DorisOutput extends DorisPlayerOutput {

    void onViewEvent(DorisViewEvent event);
}
