/*
 * Main menu view that opens BeatBuddy projects and replaces drive content. Opening goes through
 * cleanAndWorkWithDrive, which may first ask to initialize the project; openDrive then records the
 * path as the last drive, and replaceToFileManager builds the file manager off the UI thread and
 * swaps it into the root. Loading content starts with backupThenDo. It checks that the drive is
 * writable, asks in a checkbox dialog whether to back up, and runs the next step only after any
 * backup succeeds. downloadDefaultContent and loadCustomLibrary then overwrite the drive. Update
 * checks run asynchronously and are started from the About dialog.
 */
package com.melnovik.bbloader.view.views.mainMenu

import com.melnovik.bbloader.Main
import com.melnovik.bbloader.UserConfiguration
import com.melnovik.bbloader.model.beatBuddy.BeatBuddyProject
import com.melnovik.bbloader.model.data.BblUpdateInfo
import com.melnovik.bbloader.model.data.IRemovableDevice
import com.melnovik.bbloader.model.data.Version
import com.melnovik.bbloader.model.utils.OSWrapper
import com.melnovik.bbloader.model.utils.Processable
import com.melnovik.bbloader.view.autoNavigateToProject
import com.melnovik.bbloader.view.restoreProjectFile
import com.melnovik.bbloader.view.unzipContents
import com.melnovik.bbloader.view.component.gotoNode
import com.melnovik.bbloader.view.fileManager.FileManager
import com.melnovik.bbloader.view.window.ButtonWindow
import com.melnovik.bbloader.view.window.CheckboxWindow
import com.melnovik.bbloader.view.window.InfoWindow
import com.melnovik.bbloader.view.window.LoadingView
import com.melnovik.bbloader.view.window.ProgressBarWindow
import com.melnovik.bbloader.view.window.SSWindow
import com.melnovik.bbloader.view.window.StorageMediaSelection

import java.io.File
import java.net.URL
import java.nio.file.Files

import javafx.scene.control.Button
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

import tornadofx.View
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.fail
import tornadofx.finally
import tornadofx.label
import tornadofx.runAsync
import tornadofx.style
import tornadofx.success
import tornadofx.ui
import tornadofx.vgrow

class MainMenu : View() {
    /**
     * Read from Main.props and cast, so creating the view throws if the entry is absent or of
     * another type.
     */
    private val DEFAULT_LIBRARY_URL = Main.props["defaultLibraryUrl"] as String
    val version = Main.props["version"] as Version

    override val root = borderpane(MainMenuRootBuilder(this))

    /**
     * An initialized project opens directly. Otherwise the user is asked first, and the project
     * opens only if it is initialized when the dialog's callback runs, so declining or a failed
     * initialization leaves the menu unchanged.
     */
    internal fun cleanAndWorkWithDrive(selectedBeatBuddyProject: BeatBuddyProject) {
        if (!selectedBeatBuddyProject.isInitialized()) {
            askInitializeNewProject(selectedBeatBuddyProject) {
                if (selectedBeatBuddyProject.isInitialized()) {
                    openDrive(selectedBeatBuddyProject)
                }
            }
        } else
            openDrive(selectedBeatBuddyProject)
    }

    /**
     * Stacks the title label, styled by AboutInfoStyle, above the value label, styled with
     * AboutInfoTextLabel.
     */
    internal fun aboutInfoTemplate(title: String, value: String) = VBox().apply {
        label(title) { style(op = AboutInfoStyle) }
        label(value, null, AboutInfoTextLabel)
    }

    /**
     * Shows the version and description with an update-check button; checkForUpdatesAndPrompt
     * returns at once and reports from its background task.
     */
    internal fun aboutActionHandler() {
        // Kept open under the update prompt, whose focus would otherwise close it.
        InfoWindow("ABOUT", VBox().apply {
            spacing = 10.0
            children.addAll(aboutInfoTemplate("Version", version.longVersionString),
                    aboutInfoTemplate("Description", version.description))
            button("Check for updates") { action { checkForUpdatesAndPrompt() } }
        }).apply { closeOnUnfocus = false }.openSSDialog()
    }

    private fun mainMenuReplaceLoad(beatBuddyProject: BeatBuddyProject) = FileManager(beatBuddyProject)

    /**
     * applyFixes runs on the calling thread before the overlay opens; the FileManager is then
     * built inside runAsync, and only the ui block changes the scene.
     */
    fun replaceToFileManager(beatBuddyProject: BeatBuddyProject) {
        beatBuddyProject.applyFixes()
        val loadingDialog = LoadingView("Loading...")
        loadingDialog.openLoadingOverlay(root)
        // Written by the background block and read in ui; if construction throws, ui does not run
        // and only finally closes the overlay.
        var fileManagerNode: FileManager? = null
        runAsync {
            fileManagerNode = mainMenuReplaceLoad(beatBuddyProject)
        } ui {
            Main.mainView?.let { SSWindow.forceEndEffect(it) }
            // Navigation happens only when the background block produced a FileManager.
            fileManagerNode?.let { gotoNode(root, it.root) }
        } finally {
            // Runs whether loading succeeded or threw, so the overlay never stays open.
            loadingDialog.close()
        }
    }

    /**
     * op takes a nullable device, so callers must handle null.
     */
    internal fun selectMediaDriveAndDo(op: (IRemovableDevice?) -> Unit) {
        val storageMediaDialog = StorageMediaSelection()
        storageMediaDialog.getAdvanceAndDo(SelectDriveCallback(op, storageMediaDialog))
    }

    /**
     * Rebuilds a project from the saved path and returns it only if it is initialized, so callers
     * never get a project that needs setup.
     */
    internal fun getLastProject(): BeatBuddyProject? {
        val lastDrivePath = UserConfiguration.lastDrive
        val lastProject = BeatBuddyProject(lastDrivePath)
        return if (lastProject.isInitialized()) lastProject else null
    }

    private fun openDrive(beatBuddyProject: BeatBuddyProject) {
        // Saved before loading, so getLastProject can find this drive next time even if loading
        // then fails.
        UserConfiguration.lastDrive = beatBuddyProject.path
        replaceToFileManager(beatBuddyProject)
    }

    /**
     * Returns null when the dialog closes without OK, which makes backupThenDo abort; otherwise it
     * returns what okAction left in shouldBackup, which starts false.
     */
    private fun warnBackupDrive(isPremium: Boolean): Boolean? {
        var shouldBackup = false
        val actionMessage: String
        val versionMessage: String
        // isPremium only picks the wording: false describes a default-content download, true a
        // full project import.
        if (!isPremium) {
            actionMessage = "download the latest version of the BeatBuddy Default content"
            versionMessage = "LATEST VERSION"
        } else {
            actionMessage = "import your selected BeatBuddy project"
            versionMessage = "FULL PROJECT"
        }
        val message = "Your SD card currently contains content. By proceeding, " +
                "this will $actionMessage and will replace your current SD content. " +
                "This function cannot be undone."
        val warning = "By continuing you are acknowledging that you understand " +
                "your SD card content will be replaced."
        val okPressed = CheckboxWindow("LOAD $versionMessage",
                nodeWrapper = VBox().apply {
                    spacing = 15.0
                    label (message, null, DialogTextStyle)
                    label (warning, null, DialogWarningStyle)
                },
                okBtnText = "Continue",
                checkboxText = "Please create a backup of my SD card before " +
                        "loading the new content on it.",
                okAction = { shouldBackup = true }).openSSDialogGetOK()
        return if (okPressed) shouldBackup else null
    }


    /**
     * op is wrapped by CheckForUpdatesRunner and run as a background task; this call returns
     * immediately.
     */
    internal fun checkForUpdatesAndDo(op: (BblUpdateInfo) -> Unit) {
        runAsync(func = CheckForUpdatesRunner(op))
    }

    internal fun checkForUpdatesAndPrompt() {
        checkForUpdatesAndDo(CheckForUpdatesPrompt)
    }

    /**
     * Shown instead of the backup prompt when the project reports it cannot be written; it only
     * informs the user.
     */
    private fun alertDriveUnwritable() {
        val message = "We couldn't write on to your drive.\n" +
                "Make sure your device is not full, write protected, or otherwise corrupted.\n"
        val hint = "(On SD Cards, there could be a small notch on one side, " +
                "that could be and/or get stuck on the \"locked\" position)"
        CheckboxWindow("LOAD LATEST VERSION",
                nodeWrapper = VBox().apply {
                    vgrow = Priority.ALWAYS
                    label (message, null, AlertDriveUnwritableTextLabel)
                    label (hint, null, AlertDriveUnwritableHintLabel)
                }).openSSDialog()
    }

    /**
     * Streams the default library into a temp file marked for deletion at JVM exit, passing
     * processable to the copy. A malformed DEFAULT_LIBRARY_URL makes URL throw here, inside the
     * caller's background task.
     */
    private fun downloadDefaultLibraryZip(processable: Processable?): File {
        val tempFile = OSWrapper.createTempFile()
        tempFile.deleteOnExit()
        val url = URL(DEFAULT_LIBRARY_URL)
        OSWrapper.copyFromURL(url, tempFile.outputStream(), processable, false)
        return tempFile
    }

    internal fun transferComplete(beatBuddyProject: BeatBuddyProject) {
        // Declared before assignment so each button's action can close the window it belongs to;
        // Ok also opens the file manager, while Main Menu only closes.
        var buttonWindow: ButtonWindow? = null
        buttonWindow = ButtonWindow(
                "You can now edit the project here or you can take the SD card out, " +
                        "insert it into your BeatBuddy and have fun.",
                arrayOf(
                        Button("Ok").apply {
                            action {
                                replaceToFileManager(beatBuddyProject)
                                buttonWindow?.close()
                            }
                        },
                        Button("Main Menu").apply {
                            action { buttonWindow?.close() }
                        }
                ),
                headerTxt = "ALL DONE!")
        buttonWindow.openSSDialog()
    }

    private fun askInitializeNewProject(beatBuddyProject: BeatBuddyProject,
                                        onDone: (BeatBuddyProject) -> Unit =
                                                AskInitializeNewProjectIgnore) {
        // Both initialize buttons receive the project and onDone, and the third button has no
        // handler of its own; onDone defaults to AskInitializeNewProjectIgnore.
        val buttonWindow = ButtonWindow(
                "The selected project doesn't seem to be initialized, or is corrupt.\n" +
                        "Do you want to make a new empty project here?",
                arrayOf(
                        button("Try to make an empty project over the current files", null,
                                AskInitializeNewProjectButtonAction(beatBuddyProject, onDone)),
                        button("Delete all files and make an empty project", null,
                                AskInitializeNewProjectButtonHandler(this, beatBuddyProject, onDone)),
                        button("Not just yet")
                ),
                headerTxt = "Opening Project")
        buttonWindow.openSSDialog()
    }

    /**
     * Steps run in a fixed order: writability check, backup question, optional backup, then next.
     * An unwritable drive or a cancelled dialog stops everything before next.
     */
    internal fun backupThenDo(beatBuddyProject: BeatBuddyProject,
                              isPremium: Boolean, next: () -> Unit = BackupThenDoNoop) {
        if (!beatBuddyProject.canWrite()) {
            alertDriveUnwritable()
            return
        }
        val backup = warnBackupDrive(isPremium) ?: return
        if (backup) {
            val backupTask = beatBuddyProject.saveProjectAsFolder(root)
            // A null task means no backup was started, so next runs at once; otherwise next waits
            // for the task to succeed, and a failed backup never loads.
            if (backupTask != null) {
                backupTask.success(BackupThenDoNext(next))
            } else {
                next()
            }
        } else {
            next()
        }
    }

    internal fun downloadDefaultContent(beatBuddyProject: BeatBuddyProject) {
        // One background task runs the whole pipeline: download, temp directory, unzip, locate
        // project, erase drive, import. The main bar advances in steps: 0.2 after the download,
        // 0.4 after the directory, 0.6 once the project is found, 0.8 after the erase and 1.0
        // after the import.
        val progressBarWindow = ProgressBarWindow("Download Default Library", "Downloading")
        progressBarWindow.openSSDialog()
        val mainProgress = progressBarWindow.progressBar
        // May be null, hence the safe calls; the download and unzip still take a null processable.
        val downloadSubProcess = mainProgress.addSubProcess()
        runAsync {
            mainProgress.setTask(this)
            downloadSubProcess?.setTask(this)
            mainProgress.progress.set(0.0)
            mainProgress.progressStatus.set("Setting up new content...")
            downloadSubProcess?.progressStatus?.set("Downloading new content...")
            val zip = downloadDefaultLibraryZip(downloadSubProcess)
            mainProgress.progress.set(0.2)
            downloadSubProcess?.progressStatus?.set("Creating Temporary Directory...")
            val temp = Files.createTempDirectory("bbloader.").toFile()
            mainProgress.progress.set(0.4)
            downloadSubProcess?.progressStatus?.set("Unzipping Contents...")
            zip.unzipContents(temp, downloadSubProcess)
            // Thrown before eraseAll, so an archive with no recognisable project leaves the drive
            // untouched and goes to the failure handler.
            val project = autoNavigateToProject(temp) ?:
            throw Exception("Error downloading default library")
            mainProgress.progress.set(0.6)
            downloadSubProcess?.progressStatus?.set("Wiping your selected drive...")
            beatBuddyProject.eraseAll(downloadSubProcess)
            mainProgress.progress.set(0.8)
            downloadSubProcess?.progressStatus?.set("Copying files to your selected drive...")
            beatBuddyProject.importProject(project, downloadSubProcess)
            mainProgress.progress.set(1.0)
            beatBuddyProject.isInitialized()
            this
        } fail DownloadDefaultContentFailure success
                DownloadDefaultContentSuccess(this, beatBuddyProject) finally
                DownloadDefaultContentFinally(progressBarWindow)
    }

    internal fun loadCustomLibrary(targetBeatBuddy: BeatBuddyProject,
                                   sourceBeatBuddy: BeatBuddyProject) {
        // Copies sourceBeatBuddy onto targetBeatBuddy with the same no-op cleanup that
        // backupThenDo uses as its default next step.
        val task = restoreProjectFile(targetBeatBuddy, sourceBeatBuddy,
                "Loading Full Project",
                onDone = { transferComplete(targetBeatBuddy) },
                cleanupOperation = BackupThenDoNoop)
        // Success goes through onDone to transferComplete; failures go to DownloadDefaultContentFailure.
        task.fail(DownloadDefaultContentFailure)
    }
}
