/*
 * The kinds of in-app message action, sent to Flutter by name.
 */
package com.dorsalin.data

enum class InAppMessageActionType { CLICK, CLOSE, ERROR, SHOW }
