/*
 * Kind of InfoWindow: plain information, or an alert that something failed.
 */
package com.melnovik.bbloader.view.window

enum class InfoWindowType {
    INFORMATION,
    ALERT
}
