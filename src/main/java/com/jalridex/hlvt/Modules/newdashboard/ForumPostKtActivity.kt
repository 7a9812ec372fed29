/*
 * Lets the user write a text post, attach images from the camera or gallery, and publish both
 * through StreamFeedManager. Each picked image is uploaded at once by UploadImageTask, and the
 * returned URL is appended to imageUrls, which a horizontal ForumPostAdapter shows. When the
 * adapter reports action 103, DeleteImageTask removes that image from the server, and the URL is
 * dropped from the list by its position. On save, UploadPostTask sends the text with the current
 * imageUrls and, on success, sets result 100 and finishes. All three AsyncTask inner classes share
 * the single progressDialog field: each shows it in onPreExecute and dismisses it when it ends.
 */
package com.jalridex.hlvt.Modules.newdashboard

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalridex.hlcvt.R

import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

import app.network.StreamFeedManager

import app.forum.ForumPostAdapter

import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners

import java.io.File
import java.net.SocketTimeoutException
import java.net.URL
import java.security.SecureRandom
import java.util.Timer
import java.util.TimerTask

/**
 * Implements ClickListeners so the adapter can report item actions back to this screen; of those
 * callbacks, only onItemClick does anything.
 */
class ForumPostKtActivity : AppCompatActivity(), ClickListeners {

    /**
     * Passed to EasyImage as the folder name for images it captures or copies.
     */
    private val UPLOAD_FOLDER = "PostImages"
    private val MODE = 1
    private var imagePicker: EasyImage? = null
    private var permissionRequestCode: Int = 0
    private val MAX_FILE_COUNT = 3
    private val spanCount = 4
    private var photosAdapter: ForumPostAdapter? = null
    private val selectedFiles: ArrayList<File> = ArrayList()
    private var uploadImageView: AppCompatImageView? = null
    private var closeImageView: ImageView? = null
    /**
     * Uploaded image URLs in display order; the adapter is given this same list object, so later
     * changes must mutate it in place.
     */
    private var imageUrls = ArrayList<URL?>()
    private lateinit var layoutManager: LinearLayoutManager
    private var photosRecyclerView: RecyclerView? = null
    var rnd = SecureRandom()
    private var shareEditText: AppCompatEditText? = null
    private var saveText: TextView? = null
    private val alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_post)
        // On API 23 and later, the light status bar flag draws dark icons so they stay visible on
        // the white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        // This flag is needed for the window to paint its own status bar colour, so statusBarColor
        // takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
        photosRecyclerView = findViewById(R.id.rvPhotos)
        shareEditText = findViewById(R.id.etShareSomething)
        saveText = findViewById(R.id.tvSave)
        uploadImageView = findViewById(R.id.ivUploadImage)
        closeImageView = findViewById(R.id.ivClose)
        // Reset before setupPhotosRecyclerView hands the list to the adapter; reassigning it after
        // that call would leave the adapter showing the old list.
        imageUrls = ArrayList()
        // Picked images are stored under the PostImages folder, and none is copied to the public
        // gallery folder.
        imagePicker = EasyImage.Builder(applicationContext)
            .setCopyImagesToPublicGalleryFolder(false)
            .setFolderName(UPLOAD_FOLDER)
            .build()
        // Must run after the views are bound, because it dereferences photosRecyclerView with !!.
        setupPhotosRecyclerView()
        uploadImageView!!.setOnClickListener(View.OnClickListener { v: View -> onUploadImageClicked(v) })
        closeImageView!!.setOnClickListener(View.OnClickListener { v: View -> onCloseClicked(v) })
        saveText!!.setOnClickListener(View.OnClickListener { v: View -> onSaveClicked(v) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.applicationContext != null) {
            if (imagePicker != null) {
                // Passes every activity result to EasyImage, which reports picked or captured
                // files through these callbacks.
                imagePicker!!.handleActivityResult(requestCode, resultCode, data, this, object : EasyImage.Callbacks {
                    // A cancelled pick leaves the screen unchanged.
                    override fun onCanceled(source: MediaSource) {

                    }

                    @SuppressLint("CheckResult")
                    override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                        // Only the first returned file is used, even when several are picked.
                        if (!imageFiles.isEmpty()) {
                            val imageFile = imageFiles[0].file
                            var fileName = imageFile.name.lowercase()
                            val fileNameSplit =
                                fileName.split("\\.".toRegex()).toTypedArray()
                            // The lowercased name is split on dots. For example, "photo.jpg" gives
                            // two parts and is uploaded, while "my.photo.jpg" gives three and is
                            // refused.
                            val realFileNameSplitLength = fileNameSplit.size

                            // The extension test is a substring match on the lowercased name, so
                            // "IMG.PNG" passes as ".png".
                            if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(
                                    ".png"
                                )
                            ) {
                                if (realFileNameSplitLength > 2) {
                                    Toast.makeText(
                                        applicationContext,
                                        "The Filename should not contain '.' character. Please rename the file before uploading",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    uploadImage(imageFile)
                                }
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    resources.getString(R.string.error_supported_image),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Picker errors are only logged; the user sees no message.
                    override fun onImagePickerError(error: Throwable, source: MediaSource) {
                        error.printStackTrace()
                    }
                })
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 456 is used for both the camera and the storage request. A grant in either case
        // opens EasyImage's chooser, not the source first tapped.
        if (requestCode == storagePermissionRequestCode) {
            // Each request asks for a single permission, so only the first grant result is
            // checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker!!.openChooser(this)
            } else {
                showStoragePermissionMessage()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has started finishing, so the slide_down exit animation replaces the
        // default one, and no enter animation is used.
        overridePendingTransition(0, R.anim.slide_down)
    }

    override fun retrieveInternet(type: Int) {
    }

    override fun <T : Any?> onItemClick(item: T, action: Int, extra: T) {
        // For action 103, item is the image URL and extra is its list position as an Int. The list
        // entry is removed at once, without waiting for the server delete to succeed.
        if (action == 103) {
            val deleteImageTask = DeleteImageTask()
            deleteImageTask.execute(item as URL)
            imageUrls.removeAt(extra as Int)
            photosAdapter!!.notifyDataSetChanged()
        }
    }

    override fun <T : Any?> onDeleteClicked(item: T, action: Int, position: Int) {
    }

    override fun <T : Any?> onSendClicked(item: T, action: Int, position: Int) {
    }


    private fun setupPhotosRecyclerView() {
        // The list scrolls horizontally and is not reversed.
        layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        photosRecyclerView!!.layoutManager = layoutManager
        // The adapter gets this activity both as its context and as its ClickListeners, which is
        // how onItemClick receives delete taps.
        photosAdapter = ForumPostAdapter(this, imageUrls,this,4)
        photosAdapter?.setLoaded(true)
        photosAdapter?.setEmpty(false)
        photosAdapter?.setLoading(false)
        photosRecyclerView?.adapter = photosAdapter
    }


    /**
     * Shown when the camera permission is missing. "Yes" opens this app's system details page,
     * where the permission can be granted by hand.
     */
    private fun showCameraDisabledDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage("Your Camera seems to be disabled, do you want to enable it?")
            .setCancelable(false).setPositiveButton("Yes"
            ) { _, _ ->
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                // Leaves this screen for the settings page; nothing is re-checked on return.
                startActivity(intent)
            }
            .setNegativeButton(
                "No"
            ) { dialogInterface, _ -> dialogInterface.cancel() }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showImageSourceDialog() {
        // Index 0 of this array selects the camera branch below, and index 1 selects the gallery
        // branch.
        val options = arrayOf<CharSequence>("Camera", "Gallery")
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Select")
        dialog.setItems(options) { _, index ->
            when (index) {
                0 -> {
                    // With the camera permission already granted, the camera opens directly and no
                    // dialog is shown.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        imagePicker!!.openCameraForImage(this)
                    } else {
                        showCameraDisabledDialog()
                        // The camera permission is asked right after the camera dialog is shown, so
                        // both prompts can appear together; a grant opens the picker.
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), storagePermissionRequestCode)
                    }
                }
                1 -> {
                    // On Android 10 and later, this check is always false, so the gallery opens
                    // without a storage prompt.
                    if (needsStoragePermission()) {
                        requestStoragePermission()
                    } else {
                        imagePicker!!.openGallery(this)
                    }
                }
            }
        }
        dialog.show()
    }

    private fun needsStoragePermission(): Boolean {
        val hasStoragePermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        // True only below Android 10 (Q) and only while WRITE_EXTERNAL_STORAGE is not granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasStoragePermission
    }

    private fun requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult under storagePermissionRequestCode.
        ActivityCompat.requestPermissions(this, permissions, storagePermissionRequestCode)
    }

    /**
     * Both of these fields are set at construction, before any click can reach
     * requestStoragePermission.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val storagePermissionRequestCode = 456

    private fun onUploadImageClicked(v: View) {
        showImageSourceDialog()
    }

    private fun onCloseClicked(v: View) {
        onBackPressed()
    }

    private fun onSaveClicked(v: View) {
        onShareClicked()
    }

    private fun onShareClicked() {
        // Only an empty field is refused, so text made only of spaces still posts. Images alone,
        // without text, cannot be posted.
        if (shareEditText!!.text.toString().isEmpty()) {
            Toast.makeText(applicationContext, "Please share something..", Toast.LENGTH_SHORT)
                .show()
            return
        }

        uploadPost()
    }

    private fun uploadPost() {
        val uploadPostTask = UploadPostTask()
        // The text is the task's only parameter; the image list is read from imageUrls while the
        // task runs in the background.
        uploadPostTask.execute(shareEditText!!.text.toString())
    }

    private fun showStoragePermissionMessage() {
        Toast.makeText(applicationContext, "Allow external storage reading", Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("StaticFieldLeak")
    inner class UploadPostTask :
        AsyncTask<String, Unit, String>() {
        override fun doInBackground(vararg s: String): String {
            // A failed post returns the message to show, so onPostExecute keeps the screen open;
            // an empty result means it went through.
            try {
                // imageUrls is sent as it stands at this moment, so any upload still running is
                // not included in the post.
                if (this@ForumPostKtActivity != null) StreamFeedManager.instance
                    .postActivity("timeline", s[0], "timeline", s[0], imageUrls)
            } catch (e: Exception) {
                e.printStackTrace()
                return getString(R.string.network_error)
            }
            return ""
        }

        override fun onPostExecute(result: String) {
            if (this@ForumPostKtActivity != null) {
                if (result.isNotEmpty()) {
                    Toast.makeText(applicationContext, result, Toast.LENGTH_SHORT).show()
                } else {
                    // Result code 100 tells the calling activity that a post was published.
                    setResult(100)
                    finish()
                }
                // The dialog is dismissed on both success and failure.
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Not cancelable, so the user cannot dismiss it while the post uploads.
            progressDialog = ProgressDialog.show(
                this@ForumPostKtActivity,
                this@ForumPostKtActivity.resources.getString(R.string.app_name),
                "Uploading", false, false
            )
        }

    }

    private fun uploadImage(imageFile: File) {
        val uploadImageTask = UploadImageTask()
        uploadImageTask.execute(imageFile)
    }

    /**
     * Thirty seconds, after which UploadImageTask cancels itself.
     */
    private val uploadTimeoutMillis = 30000

    @SuppressLint("StaticFieldLeak")
    inner class UploadImageTask : AsyncTask<File?, Void?, URL>() {
        /**
         * Each UploadImageTask owns its own Timer, so each upload has a separate timeout.
         */
        private val timer = Timer()

        override fun doInBackground(vararg file: File?): URL? {
            try {
                // Returns the hosted URL of the uploaded file, which onPostExecute appends to
                // imageUrls.
                return StreamFeedManager.instance.uploadImage(file[0])
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failed upload adds nothing to the post; onPostExecute tells the user.
            return null
        }

        override fun onCancelled(result: URL?) {
            super.onCancelled(result)
            timer.cancel()
            Toast.makeText(
                this@ForumPostKtActivity.applicationContext,
                "Image Upload timed out.Something wrong with your internet connection.Try again later.",
                Toast.LENGTH_SHORT
            ).show()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }

        override fun onPostExecute(result: URL?) {
            super.onPostExecute(result)
            timer.cancel()
            if (this@ForumPostKtActivity != null) {
                // A null URL shows a network error. The adapter is refreshed in both cases, so a
                // successful upload appears as a new item at the end.
                if (result != null) imageUrls.add(result)
                else Toast.makeText(applicationContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                if (photosAdapter != null) photosAdapter!!.notifyDataSetChanged()
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Not cancelable, so further picks and saves wait until this upload ends or times out.
            progressDialog = ProgressDialog.show(
                this@ForumPostKtActivity, this@ForumPostKtActivity.resources.getString(R.string.app_name), "Uploading...",
                false, false
            )
            // The Timer calls cancel(true) after 30000 ms. If the upload is still running,
            // onCancelled runs instead of onPostExecute, so no URL is added to imageUrls. Both
            // cancel the Timer, so its thread ends with the task.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    cancel(true)
                }
            }, uploadTimeoutMillis.toLong())
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class DeleteImageTask : AsyncTask<URL?, Void?, Unit>() {
        /**
         * Created when the task is constructed in onItemClick on the main thread, so its delayed
         * cancel runs on the main looper.
         */
        private val handler = Handler()

        override fun doInBackground(vararg url: URL?) {
            try {
                // Any failure is only logged, and the URL has already been removed from imageUrls,
                // so the screen does not show the failure.
                StreamFeedManager.instance.deleteImage(url[0])
            } catch (e: SocketTimeoutException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Dismisses the shared dialog that onPreExecute opened.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }

        /**
         * Runs when the 30000 ms handler cancels a delete that is still in progress; the list
         * entry stays removed.
         */
        override fun onCancelled() {
            super.onCancelled()
            Toast.makeText(
                this@ForumPostKtActivity.applicationContext,
                "Image Deletion cancelled.Something wrong with your internet connection.Try again later.",
                Toast.LENGTH_SHORT
            ).show()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            progressDialog = ProgressDialog.show(
                this@ForumPostKtActivity, this@ForumPostKtActivity.resources.getString(R.string.app_name), "Deleting...",
                false, false
            )

            // The callback is not removed when the task finishes. Calling cancel on a finished
            // AsyncTask has no effect, so onCancelled runs only if the delete is still running.
            handler.postDelayed(Runnable(function = {
                cancel(true)
            }),30000)
        }
    }
}
