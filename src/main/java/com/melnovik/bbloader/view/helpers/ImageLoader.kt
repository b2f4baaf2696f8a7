/*
 * Loads every ImagePath entry into a shared cache the first time the companion is used, then hands
 * images out by enum key. Entries giving both a width and a height are loaded at exactly that
 * size. The rest load at natural size. A URL with no scheme is resolved by JavaFX Image as a
 * classpath resource.
 */
package com.melnovik.bbloader.view.helpers

import javafx.scene.image.Image

class ImageLoader {

    /**
     * reqW and reqH take effect only when both are set; a single value is ignored.
     */
    enum class ImagePath(val url:String, val reqW:Double? = null, val reqH:Double? = null){
        ChevronDown("img/fileTable/Chevron - Down.png"),
        ChevronRight("img/fileTable/Chevron - Right.png"),
        DrumFile("img/fileTable/Drum in Circle.png"),
        FolderFile("img/fileTable/File in Circle.png"),
        SongFile("img/fileTable/Music Note in Circle.png"),
        PlaylistFile("img/fileTable/List Music.png"),
        UnknownFile("img/fileTable/Unknown File.png"),
        CreateButton("img/icon/Button Create.png"),
        MenuButton("img/icon/Button Menu.png"),
        InfoButton("img/icon/Button Info.png"),
        AboutButton("img/icon/Info.png"),
        AboutButtonUpdate("img/icon/Info Available.png"),
        ListBullet("img/icon/List Bullet.png",10.0,10.0),
        SearchIcon("img/icon/Search.png"),
        ExitIcon("img/icon/Exit.png"),
        InfoIcon("img/icon/Info.png"),
        DotMIcon("img/icon/Dot Menu.png"),
        HomeIcon("img/icon/Home.png",13.33,15.33),
        DialogTitle("img/dialog/Title Icon.png"),
        DrumIcon("img/projectInformation/Drum Icon.png"),
        SongIcon("img/projectInformation/Music Note.png"),
        ModalAlert("img/modalIcon/Alert.png"),
        ModalCustom("img/modalIcon/Custom Base.png"),
        PanelMusic("img/panelIcon/Music.png"),
        PanelSD("img/panelIcon/SDCard.png"),
        PanelSingular("img/panelIcon/MelnoVik.png"),
        NotFound("img/notFound.png"),
        MainMenuSplash("img/mainmenu/splash.png",527.4725,128.0),
        Loading("img/loading.gif",128.0,128.0),
    }

    companion object {
        private val images = HashMap<ImagePath,Image>()

        /**
         * Runs before defaultImage is set, since companion initializers run in textual order.
         */
        init{
            ImagePath.values().forEach {
                images[it] = if(it.reqW != null && it.reqH != null)
                    // preserveRatio and smooth are false, so ListBullet becomes exactly 10x10
                    // pixels even if that stretches it.
                    Image(it.url, it.reqW, it.reqH, false, false)
                else
                    Image(it.url)
            }
        }

        /**
         * A separate Image instance from the cached NotFound entry.
         */
        private val defaultImage = Image(ImagePath.NotFound.url)

        fun getImage(imagePath: ImagePath): Image{
            return images[imagePath] ?: defaultImage
        }

        /**
         * With this imported, callers can write ImagePath.SearchIcon.toImage().
         */
        fun ImagePath.toImage(): Image {
            return getImage(this)
        }
    }
}
