package com.melnovik.bbloader.view.generalComponents.iconItemList

import com.melnovik.bbloader.view.helpers.ImageLoader

/**
 * A short fact shown beside an item's name, with its icon.
 */
class ExtraInformation(val icon: ImageLoader.ImagePath, val text: String)
