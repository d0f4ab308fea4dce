/*
 * Kinds of opened push; each goes to Flutter as its name.
 */
package com.dorsalin.data

enum class PushAction { APP, DEEPLINK, WEB }
