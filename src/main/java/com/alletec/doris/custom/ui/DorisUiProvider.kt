/*
 * Holds a built DorisUi as ui and takes the host's output.
 */
package com.alletec.doris.custom.ui

import com.alletec.doris.custom.ui.view.DorisOutput

class DorisUiProvider(val ui: DorisUi, output: DorisOutput)
