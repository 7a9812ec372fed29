/*
 * Shows one forum post passed in the launching Intent as JSON, refreshes it from the feed service,
 * and lets the user like it, comment on it, delete it, or report its author, the post or a
 * comment. Each feed action runs an AsyncTask that calls StreamFeedManager in the background,
 * re-fetches the timeline, swaps the fresh copy of the post into the shared `activity` field, and
 * then redraws on the main thread through updateUi or a comment-list refresh. Report actions first
 * ask for confirmation in a dialog, then call a Retrofit endpoint with the stored secure token as
 * a Bearer header. One shared lastClickTime ignores repeat taps for two seconds, and most tasks
 * reset it to 0 when they finish. onCreate must bind views and build the comment adapter before
 * loadActivityFromIntent, because the refresh path writes into both.
 */
package com.jalridex.hlvt.Modules.newdashboard

import app.forum.CommentAdapter
import app.forum.PostImagesAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jalridex.hlcvt.R
import drawables.CircularLoadingDrawable
import io.getstream.core.models.EnrichedActivity
import io.getstream.core.models.Reaction
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners
import app.network.ApiClient
import app.network.ApiService
import app.network.StreamFeedManager
import org.json.JSONObject
import kotlin.Unit
import theme.ColorPalette
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.covid.AppUtils
import app.covid.PrefsManager
import app.covid.CovidStats
import java.net.MalformedURLException
import java.net.URL

/**
 * Shows one forum post with its likes and comments, lets the user like, comment, delete, flag or
 * ban, and gets adapter clicks through ClickListeners and comment box edits through TextWatcher.
 */
class ForumDetailActivity : AppCompatActivity(), ClickListeners,
    TextWatcher {
    lateinit var backIcon: AppCompatImageView
    lateinit var deleteIcon: AppCompatImageView
    lateinit var flagIcon: AppCompatImageView
    lateinit var banIcon: AppCompatImageView
    lateinit var profileImage: AppCompatImageView
    lateinit var usernameView: AppCompatTextView
    lateinit var dateView: AppCompatTextView
    lateinit var descriptionView: AppCompatTextView
    lateinit var favIcon: AppCompatImageView
    lateinit var replyIcon: AppCompatImageView
    lateinit var favCountView: TextView
    lateinit var replyCountView: TextView
    lateinit var commentsRecycler: RecyclerView
    lateinit var leaveCommentImage: AppCompatImageView
    lateinit var commentEditText: AppCompatEditText
    /**
     * Holds the comment reactions shown by commentAdapter, which is built with this list. updateUi
     * and the two refreshComments methods clear and refill it in place, then call
     * notifyDataSetChanged.
     */
    var comments: ArrayList<Reaction> = ArrayList()
    /**
     * Filled in updateUi from the post's latest "like" reactions, and cleared when there are none.
     */
    var likes: ArrayList<Reaction> = ArrayList()
    /**
     * Set in onCreate from the fcmToken stored in PrefsManager.
     */
    private var userToken: String? = null
    /**
     * The post being shown. It is set first from the Intent JSON and later replaced by fetched
     * copies inside the tasks. A click handler that reads it before loadActivityFromIntent has
     * parsed a non-empty extra throws UninitializedPropertyAccessException.
     */
    lateinit var activity: EnrichedActivity
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var apiService: ApiService
    private lateinit var session: PrefsManager
    /**
     * Copied from activity.id in loadActivityFromIntent. Every re-fetch uses it as the lookup key,
     * and flagFeedPost sends it. It stays "" when the Intent carried no post.
     */
    private var activityId: String = ""
    /**
     * The user that blockFeedUser reports. It holds only the part of an actor or user id before
     * the first "-", so "42-abc" becomes "42". The ban icon and comment item type 103 both
     * overwrite it, so it holds whichever author was chosen last.
     */
    private var postedUserId: String = ""
    /**
     * Read from the "feedPosition" extra. Only LoadActivityTask passes it as the feed name; the
     * action tasks always pass "timeline".
     */
    private var feedPosition: String = ""
    private lateinit var commentAdapter: CommentAdapter
    lateinit var progressBar: ProgressBar
    lateinit var leaveCancelButton: AppCompatButton
    /**
     * elapsedRealtime of the last accepted tap. The delete, like, send and adapter-item handlers
     * all share it, so a tap on one of them also blocks the others for 2000 ms. Tasks set it to 0
     * when they finish, so the next tap is taken at once.
     */
    private var lastClickTime: Long = 0
    lateinit var photosRecycler: RecyclerView
    lateinit var descriptionIcon: AppCompatImageView
    lateinit var leaveCommentsLayout: ConstraintLayout
    /**
     * Returns result code 100 to the caller, the same code the back icon and a successful
     * DeletePostTask return, and plays the same slide-out animation.
     */
    override fun onBackPressed() {
        // The result is set first: super.onBackPressed() finishes, and a result set after that is lost.
        setResult(100)
        super.onBackPressed()
        finish()
        // close this activity and return to preview activity (if there is any)
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    /**
     * Order matters here. Views are bound right after setContentView, session is loaded before any
     * task can reach updateUi (which reads session.isLoggedIn), and the adapter exists before
     * loadActivityFromIntent starts the fetch whose result fills it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_detail)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M). It makes the status bar icons
        // dark so they stay visible on the white bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.statusBarColor = ContextCompat.getColor(this, R.color.white);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor = Color.WHITE
        bindViews()

        apiService = ApiClient.getInstance().retrofit.create(
            ApiService::class.java
        )
        session = PrefsManager.getInstance(this)
        userToken = session.fcmToken
        // Builds a 100 by 100 loading drawable in the first palette colour and makes it the
        // progress bar's indeterminate drawable.
        val circularLoadingDrawable = CircularLoadingDrawable()
        circularLoadingDrawable.setBounds(0, 0, 100, 100)
        circularLoadingDrawable.color=ColorPalette.colors[0]
        progressBar.indeterminateDrawable = circularLoadingDrawable
        setupRecyclerViews()
        loadActivityFromIntent()

        deleteIcon.setOnClickListener {
            // Taps within 2 seconds of the last accepted tap are dropped. For example, a tap at
            // 10,500 ms after a tap at 9,000 ms is ignored.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            showDeleteDialog()
        }
        favIcon.setOnClickListener {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            // An empty "like" list in ownReactions means the current user has not liked the post,
            // so a like is added. Otherwise the user's first own like is serialized with Gson,
            // because AsyncTask parameters here are Strings, and removed by UnlikePostTask.
            if (activity.ownReactions.getOrDefault(
                    "like",
                    ArrayList()
                ).size == 0
            ) {
                LikePostTask().execute(activity.id)
            } else {
                UnlikePostTask().execute(
                    Gson().toJson(
                        activity.ownReactions.getOrDefault(
                            "like",
                            ArrayList()
                        )[0]
                    ), activity.id
                )
            }
        }
        leaveCancelButton.setOnClickListener {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            // The button is only visible while the box has text (see onTextChanged), so this toast
            // covers a tap that lands after the text was cleared. The 2-second check runs first,
            // so a dropped tap shows no toast.
            if (commentEditText.text.toString().isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.please_write_some),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The keyboard is hidden before sending. AddCommentTask clears the box in
                // onPostExecute, and it does so even when the send threw, because doInBackground
                // still returns 0 in that case.
                hideKeyboard(commentEditText)
                AddCommentTask().execute(commentEditText.text.toString(), activity.id)
            }
        }
        commentEditText.addTextChangedListener(this)
        flagIcon.setOnClickListener {
            //show message if sure or not to flag a post
            showFlagPostDialog()
        }
        banIcon.setOnClickListener {
            //show message if sure or not to block a user
            // Blocks the post's author.
            postedUserId = activity.actor.id.substringBefore("-")
            showBlockDialog()
        }
        backIcon.setOnClickListener {
            // Does the same as onBackPressed: result code 100, finish, then the slide-out
            // animation.
            setResult(100)
            finish()
            // close this activity and return to preview activity (if there is any)
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }
    }

    /**
     * Assigns every lateinit view field. Any member that touches a view before this runs throws
     * UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        backIcon = findViewById(R.id.ivBack)
        deleteIcon = findViewById(R.id.ivDelete)
        banIcon = findViewById(R.id.ivBan)
        flagIcon = findViewById(R.id.ivFlag)
        profileImage = findViewById(R.id.ivProfile)
        usernameView = findViewById(R.id.tvUsername)
        dateView = findViewById(R.id.tvDate)
        descriptionView = findViewById(R.id.tvDescription)
        favIcon = findViewById(R.id.ivFav)

        replyIcon = findViewById(R.id.ivReply)
        favCountView = findViewById(R.id.tvFav)
        replyCountView = findViewById(R.id.tvReply)
        commentsRecycler = findViewById(R.id.recyclerView)
        leaveCommentImage = findViewById(R.id.ivLeaveCommentImage)
        commentEditText = findViewById(R.id.edtLeaveComment)
        progressBar = findViewById(R.id.progressBar)
        leaveCancelButton = findViewById(R.id.btnLeaveCancel)
        photosRecycler = findViewById(R.id.rvPhotos)
        descriptionIcon = findViewById(R.id.ivDescription)
        leaveCommentsLayout = findViewById(R.id.leaveComments)

    }

    /**
     * On "Yes" the post is removed through DeletePostTask using activity.id. On "No" the dialog
     * only closes.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)

        //set title for alert dialog
        builder.setTitle("Delete Post?")

        //set message for alert dialog
        builder.setMessage("Are you sure you want to delete this post from your feeds timeline?")

        //performing negative action
        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        //performing positive action
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.dismiss()
            //send to server
            DeletePostTask()
                .execute(activity.id)
        }
        // Create the AlertDialog
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The "Yes" action reads postedUserId only when it is tapped, not when the dialog is built.
     * That is why comment type 103 can set the id after calling this method and still have the
     * comment author blocked.
     */
    private fun showBlockDialog() {
        val builder = AlertDialog.Builder(this)

        //set title for alert dialog
        builder.setTitle("Report/Ban User?")

        //set message for alert dialog
        builder.setMessage("Are you sure you want to do this?, false reporting may invite a ban to you as well")

        //performing negative action
        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        //performing positive action
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.dismiss()
            //send to server
            blockFeedUser()
        }
        // Create the AlertDialog
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * On "Yes" the post is reported through flagFeedPost, which sends activityId.
     */
    private fun showFlagPostDialog() {
        val builder = AlertDialog.Builder(this)
        //set title for alert dialog
        builder.setTitle("Report/Flag Post?")
        //set message for alert dialog
        builder.setMessage("Are you sure you want to flag this feed post?, false reporting ,ay invite a ban to you as well")
        //performing negative action
        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        //performing positive action
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.dismiss()
            //send to server
            flagFeedPost()
        }
        // Create the AlertDialog
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * commentId is captured by the "Yes" lambda, and only that comment is reported.
     */
    private fun showFlagCommentDialog(commentId: String) {
        val builder = AlertDialog.Builder(this)
        //set title for alert dialog
        builder.setTitle("Report/Flag Comment?")
        //set message for alert dialog
        builder.setMessage("Are you sure you want to flag this feed comment?, false reporting ,ay invite a ban to you as well")
        //performing negative action
        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        //performing positive action
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.dismiss()
            //send to server
            blockFeedComment(commentId)
        }
        // Create the AlertDialog
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Sends postedUserId to apiService.blockUser with the secure token as a Bearer header. The
     * call runs through Retrofit's enqueue, so this method returns at once.
     */
    private fun blockFeedUser() {
        val data = "---$postedUserId"

        apiService.blockUser(
            "Bearer ${session.secureToken}",
            postedUserId
        )
            .enqueue(
                object : Callback<JsonElement?> {
                    override fun onResponse(
                        call: Call<JsonElement?>,
                        response: Response<JsonElement?>
                    ) {
                        try {
                            // Retrofit gives a null body for non-2xx replies, so those end
                            // silently. A body without a "status" key makes getString throw a
                            // JSONException, which is caught and logged. The thank-you toast
                            // appears only when status is "true", in any letter case.
                            if (response.body() != null) {
                                val responseModel = JSONObject(response.body().toString())
                                val status = responseModel.getString("status")
                                if (status.equals("true", ignoreCase = true)) {
                                    Toast.makeText(
                                        this@ForumDetailActivity,
                                        getString(R.string.thank_you_request),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Network or conversion failures are only logged, and the user sees nothing.
                    override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
                        t.printStackTrace()
                    }
                })
    }

    private fun blockFeedComment(commentId: String) {

        // Uses the same response handling as blockFeedUser, but sends the comment id to the
        // blockComment endpoint.
        apiService.blockComment(
            "Bearer ${session.secureToken}",
            commentId
        ).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                try {
                    if (response.body() != null) {
                        val responseModel = JSONObject(response.body().toString())
                        val status = responseModel.getString("status")
                        if (status.equals("true", ignoreCase = true)) {
                            Toast.makeText(
                                this@ForumDetailActivity,
                                getString(R.string.thank_you_request),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    private fun flagFeedPost() {
        val data = "---$activityId"

        // Uses the same response handling as blockFeedUser, but reports the post with activityId
        // through the blockPost endpoint.
        apiService.blockPost(
            "Bearer ${session.secureToken}",
            activityId
        ).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(
                call: Call<JsonElement?>,
                response: Response<JsonElement?>
            ) {
                try {
                    if (response.body() != null) {
                        val responseModel = JSONObject(response.body().toString())
                        val status = responseModel.getString("status")
                        if (status.equals("true", ignoreCase = true)) {
                            Toast.makeText(
                                this@ForumDetailActivity,
                                getString(R.string.thank_you_request),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
                t.printStackTrace()
            }
        })

    }

    /**
     * item and number are not read. The viewer always receives every URL currently in
     * AppUtils.urlList, serialized with Gson under "file", and type is passed on as "isMultiple".
     */
    override fun <T> onSendClicked(item: T, type: Int, number: Int) {
        //view photo clicked here
        val listToSend = ArrayList<URL>()
        with(listToSend) {
            AppUtils.urlList.forEach {
                this.add(it)
            }

        }
        val intent = Intent(
            this,
            MultipleViewerActivity::class.java
        )
        intent.putExtra(
            "file",
            Gson().toJson(listToSend)
        )
        intent.putExtra("isMultiple", type)
        startActivityForResult(intent, 1001)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun loadActivityFromIntent() {
        // The "activityReactions" extra holds an EnrichedActivity as JSON. Parsing it does not
        // draw anything; the screen is filled only when LoadActivityTask finds the post on the
        // server.
        val data = intent.getStringExtra("activityReactions")
        // `!!` throws a NullPointerException when the "feedPosition" extra is missing, even if the
        // post JSON is present.
        feedPosition = intent.getStringExtra("feedPosition")!!
        // With a null or empty extra, `activity` stays uninitialized, no fetch starts, and the
        // views keep their layout defaults.
        if (data != null && data.isNotEmpty()) {
            activity = Gson().fromJson(data, EnrichedActivity::class.java)
            activityId = activity.id
            // substringBefore returns the whole string when there is no "-", so an id like "abc"
            // is used unchanged.
            postedUserId = activity.actor.id.substringBefore("-")
            LoadActivityTask().execute()
        }
    }

    /**
     * commentAdapter gets this activity as both context and ClickListeners, so comment taps arrive
     * in onItemClick. Its loading footer stays on until the first updateUi or refreshComments
     * turns it off.
     */
    private fun setupRecyclerViews() {
        comments = ArrayList()
        layoutManager = LinearLayoutManager(this)
        commentAdapter = CommentAdapter(
            this,
            this,
            comments,
            3
        )
        commentAdapter.setHasCustomViewTypes(true)
        commentAdapter.setHasEmptyState(false)
        commentAdapter.setHasLoadingFooter(true)
        commentsRecycler.adapter = commentAdapter
        layoutManager = LinearLayoutManager(this)
        commentsRecycler.layoutManager = layoutManager
    }

    /**
     * Closes the soft keyboard that belongs to the given view's window.
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Redraws every view from the current `activity`. It must run on the main thread, which is why
     * the tasks call it from onPostExecute.
     */
    @SuppressLint("LongLogTag")
    private fun updateUi() {
        //favourite icon
        if (activity.ownReactions.getOrDefault(
                "like",
                ArrayList()
            ).size == 0
        ) {
            favIcon.setImageResource(R.drawable.heart)
        } else {
            favIcon.setImageResource(R.drawable.heart_selected)
        }
        //favourite counts
        if (activity.latestReactions.getOrDefault(
                "like",
                ArrayList()
            ).size == 0
        ) {
            favCountView.text = ""
            likes.clear()
        } else {
            val likeList = activity.latestReactions.getOrDefault(
                "like",
                ArrayList()
            )
            favCountView.text = likeList.size.toString()
            var likeString: String
            // The first name of the only liker, or of the last liker in the list, is cut at the
            // first space ("Ana Lopez" becomes "Ana") and printed to standard output only. Names
            // without a space are not printed.
            if (likeList.size == 1) {
                val likedBy = likeList[0].userData.data.getOrDefault(
                    "name",
                    ""
                ).toString() // Accessing the first element of the list
                if (likedBy.contains(" ")) {
                    likeString = likedBy.substring(0, likedBy.indexOf(" "))
                    println(likeString)
                }
            } else if (likeList.size > 1) {
                // Accessing the last element of the list
                val likedBy = likeList[likeList.size - 1].userData.data.getOrDefault(
                    "name",
                    ""
                ).toString()
                if (likedBy.contains(" ")) {
                    likeString = likedBy.substring(0, likedBy.indexOf(" "))
                    println(likeString)
                }
            }
            likes.clear()
            likes.addAll(likeList)
        }

        //comment counts
        if (activity.latestReactions.getOrDefault(
                "comment",
                ArrayList()
            ).size == 0
        ) {
            replyCountView.text = ""
        } else {
            replyCountView.text = activity.latestReactions.getOrDefault(
                "comment",
                ArrayList()
            ).size.toString()
        }
        //load the images
        if (activity.extra.isNotEmpty()) {
            if (activity.extra.containsKey("attachments")) {
                @Suppress("UNCHECKED_CAST")
                val attachmentsMap = activity.extra.getOrDefault(
                    "attachments",
                    HashMap<String, ArrayList<String>>()
                ) as Map<String, ArrayList<String>>
                val imagesList: ArrayList<Any> = ArrayList()
                val actualList: ArrayList<URL> = ArrayList<URL>()
                val attachments = attachmentsMap["images"]

                // When the post has no "attachments" key, photosRecycler keeps whatever adapter it
                // already had.
                if (attachments != null) {
                    attachments.forEach {
                        try {
                            actualList.add(URL(it))
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    }
                }
                val linearLayoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                photosRecycler.layoutManager = linearLayoutManager
                val postImagesAdapter = PostImagesAdapter(this, actualList, this)
                photosRecycler.adapter = postImagesAdapter
            }
        }

        // object.id carries the post content. An empty id hides the image icon. An id starting
        // with "http" (which includes "https") is treated as an image URL: the caption comes from
        // extra["text"], and tapping the image opens the viewer with that single URL. Any other id
        // is shown as the text itself.
        val idObject = activity.`object`.id
        //check if the content is a url or not
        if (TextUtils.isEmpty(idObject)) {
            descriptionView.text = activity.`object`.id
            descriptionIcon.visibility = View.GONE
        } else {
            if (idObject.startsWith("http") || idObject.startsWith("https")) {
                descriptionView.text = activity.extra.getOrDefault(
                    "text",
                    ""
                ).toString()
                descriptionIcon.visibility = View.VISIBLE
                Glide.with(this).load(activity.`object`.id).into(descriptionIcon)
                descriptionIcon.setOnClickListener {
                    val listToSend =
                        ArrayList<URL>()
                    // URL(...) is built only when the image is tapped.
                    listToSend.add(URL(activity.`object`.id))
                    val intent = Intent(
                        this,
                        MultipleViewerActivity::class.java
                    )
                    intent.putExtra(
                        "file",
                        Gson().toJson(listToSend)
                    )
                    intent.putExtra("isMultiple", 0)
                    startActivityForResult(intent, 1001)
                    overridePendingTransition(R.anim.right_in, R.anim.left_out)
                }

            } else {
                descriptionView.text = activity.`object`.id
                descriptionIcon.visibility = View.GONE
            }
        }

        //date
        dateView.text = CovidStats.formatUpdatedTime(activity.time.toString())

        //username
        var username = activity.actor.data.getOrDefault(
            "name",
            ""
        ).toString()

        // The shortened first name is only printed; the username view below shows the full name.
        if (username.contains(" ")) {
            username = username.substring(0, username.indexOf(" "))
            println(username)
        }
        usernameView.text = activity.actor.data.getOrDefault(
            "name",
            ""
        ).toString()

        //load profile image
        if (!TextUtils.isEmpty(activity.actor.data.getOrDefault("profileImage", "").toString())) {
            Glide.with(applicationContext).load(
                activity.actor
                    .data.getOrDefault(
                        "profileImage",
                        ""
                    ).toString()
            ).into(profileImage)
        }

        //comments data
        comments.clear()
        // Refills the same list object the adapter was given. The footer is then turned off so
        // only real rows remain.
        if (!activity.latestReactions.getOrDefault(
                "comment",
                ArrayList()
            ).isNullOrEmpty()
        ) {
            comments.addAll(
                activity.latestReactions.getOrDefault(
                    "comment",
                    ArrayList()
                )
            )
        }
        commentAdapter.setHasLoadingFooter(false)
        commentAdapter.notifyDataSetChanged()

        //delete icon and profile
        if (session.isLoggedIn) {
            if (activity.actor.id == PrefsManager.getInstance(this)
                    .getValue("FORUM_USER_ID", "")
            ) {
                deleteIcon.visibility = View.VISIBLE
                banIcon.visibility = View.GONE
                flagIcon.visibility = View.GONE
            } else {
                deleteIcon.visibility = View.VISIBLE
                banIcon.visibility = View.VISIBLE
                flagIcon.visibility = View.VISIBLE
            }
            leaveCommentsLayout.visibility = View.VISIBLE
        } else {
            deleteIcon.visibility = View.GONE
            banIcon.visibility = View.GONE
            flagIcon.visibility = View.GONE
            leaveCommentsLayout.visibility = View.GONE
        }
    }

    //adapter interface function
    override fun <T> onItemClick(item: T, itemType: Int, position: T) {
        // Shares the 2-second guard with the screen's buttons. Type 106 is ignored; every other
        // type expects item to be a Reaction, and the cast throws a ClassCastException otherwise.
        // Types 101, 104, 203 and 103 each trigger an action, and any other type does nothing.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        if (itemType != 106) {
            var clickedReaction = (item as Reaction)
            var isAlreadyLikedOrReacted = false
            var currentUserId =
                PrefsManager.getInstance(
                    applicationContext
                )
                    .getValue("FORUM_USER_ID", "")

            // For a like tap on a comment, the comment's child "like" reactions are searched for
            // one whose userID matches the current user, ignoring letter case. The loop does not
            // stop at a match, so the last match found wins.
            if (itemType == 101) {
                var childReactions =
                    clickedReaction.latestChildren.getOrDefault(
                        "like",
                        ArrayList()
                    )
                //remove if user did the reaction
                for (childReaction in childReactions) {
                    if (childReaction.userID.equals(currentUserId, true)) {
                        clickedReaction = childReaction
                        isAlreadyLikedOrReacted = true
                    }
                }
            }

            when (itemType) {
                // If the user already liked the comment, that child like is serialized and
                // removed. Otherwise a new like is added to the comment's id.
                101 -> if (isAlreadyLikedOrReacted) {
                    RemoveReplyTask()
                        .execute(
                            Gson().toJson(clickedReaction),
                            clickedReaction.id,
                            clickedReaction.activityID
                        )
                } else {
                    CommentLikeTask()
                        .execute(clickedReaction.id, clickedReaction.activityID)
                }
                // Deletes the tapped reaction itself, passed as JSON. The comment list then
                // reloads through loadActivityFromIntent.
                104 -> DeleteReactionTask()
                    .execute(
                        Gson()
                            .toJson(clickedReaction),
                        clickedReaction.id,
                        clickedReaction.activityID
                    )
                203 -> {
                    val commentId = clickedReaction.id
                    //display the dialogs
                    showFlagCommentDialog(commentId)
                }
                103 -> {
                    //display the dialogs
                    showBlockDialog()
                    //get the comment author's id.
                    val authorId = clickedReaction.userID
                    // Set after the dialog is shown. This works because the dialog reads
                    // postedUserId only when "Yes" is tapped.
                    postedUserId = authorId.substringBefore("-")

                }
            }
        }
    }


    override fun <T> onDeleteClicked(item: T, itemType: Int, position: Int) {
        //not done here
    }

    override fun retrieveInternet(status: Int) {
        //do nothing here
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Shows the button with the send label whenever the box has text, and hides it when the
        // box is empty. Clearing the box in AddCommentTask therefore hides the button again.
        if (s.isEmpty()) {
            leaveCancelButton.text = getString(R.string.cancel_text)
            leaveCancelButton.visibility = View.GONE
        } else {
            leaveCancelButton.text = getString(R.string.send_text)
            leaveCancelButton.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
    }


    /**
     * Fetches the feed named by feedPosition around activityId for the current user, then searches
     * the result for the entry with the same id. It returns null when the fetch throws or the post
     * is missing, and the screen is left unchanged in that case.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class LoadActivityTask : AsyncTask<String, Unit, EnrichedActivity>() {

        override fun doInBackground(vararg params: String): EnrichedActivity? {
            var activity: EnrichedActivity? = null
            try {
                if (applicationContext != null) {
                   val updatedActivities:MutableList<EnrichedActivity>  = StreamFeedManager.instance.getTimelineActivities(feedPosition,activityId,PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",""))
                    for (x in updatedActivities.indices) {
                        if (activityId == updatedActivities[x].id) {
                            activity = updatedActivities[x]
                            break
                        }
                    }
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }

            return activity
        }

        /**
         * Only a found post replaces `activity` and triggers a redraw; a null result leaves every
         * view as it was.
         */
        override fun onPostExecute(activity: EnrichedActivity?) {
            if (applicationContext != null && activity != null) {
                this@ForumDetailActivity.activity=activity
                updateUi()
            }
        }
    }

    /**
     * Removes the post, then closes the screen with result code 100. The task returns -1 when
     * removal throws and 0 otherwise.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class DeletePostTask : AsyncTask<String, Void, Int>() {

        override fun doInBackground(vararg params: String): Int? {

            try {
                if (applicationContext != null) {
                    // The post is removed from the current user's "timeline" feed; on an exception
                    // -1 is returned, and onPostExecute keeps the screen open.
                    StreamFeedManager.instance.removeActivity(
                        "timeline",
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        ), activityId
                    )
                }
            } catch (e: Exception) {

                e.printStackTrace()
                return -1
            }
            return 0
        }

        /**
         * lastClickTime is reset before the branch, so after a network-error toast the user can
         * tap delete again right away.
         */
        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {
                lastClickTime = 0
                if (position == -1) {
                    Toast.makeText(applicationContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                    return
                }
                setResult(100)
                finish()
                // close this activity and return to preview activity (if there is any)
                overridePendingTransition(R.anim.left_in, R.anim.right_out)
            }
        }
    }

    /**
     * Adds the current user's like to the post id in params[0], then re-fetches "timeline" around
     * activityId. The matching copy is assigned to the outer `activity` from the background thread
     * before onPostExecute redraws. For a fetched list [A, B, C] with the shown post B, it returns
     * 1. A fetch that throws returns 0 and leaves `activity` unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class LikePostTask : AsyncTask<String, Void, Int>() {

        override fun doInBackground(vararg params: String): Int? {
            var position = 0
            var updatedActivities:MutableList<EnrichedActivity>? = null
            var size = 0
            var deletedPosition = 0
            try {
                if (applicationContext != null) {
                    val streamFeedManager =StreamFeedManager.instance
                    streamFeedManager.addActivityLike(
                        params[0],
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    updatedActivities = streamFeedManager.getTimelineActivities(
                        "timeline",
                        activityId,
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    size = updatedActivities!!.size
                }
            } catch (e: Exception) {

                e.printStackTrace()
                return deletedPosition
            }

            // The scan does not break, so if the id appears more than once the last copy is kept.
            // If no entry matches, `activity` and the returned 0 stay as they were.
            while (position < size) {
                try {
                    if (activity!!.id == updatedActivities!![position].id) {
                        deletedPosition = position
                        activity = updatedActivities!![position]
                    }
                    position++
                } catch (e: Exception) {

                    e.printStackTrace()
                    return deletedPosition
                }

            }
            return deletedPosition
        }

        /**
         * doInBackground always returns a non-null Int, so `!!` holds. The index itself is not
         * read by refreshPost.
         */
        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {

                refreshPost(position!!)
            }
        }

        private fun refreshPost(position: Int) {
            if (applicationContext != null) {
                updateUi()
                lastClickTime = 0
            }
        }
    }

    /**
     * params[0] is the comment text and params[1] the post id. Note that they are passed to
     * addCommentReaction in the opposite order: post id, user id, then text.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class AddCommentTask : AsyncTask<String, Void, Int>() {

        override fun doInBackground(vararg params: String): Int? {
            var position = 0
            var size = 0
            var updatedActivities:MutableList<EnrichedActivity>? = null
            var deletedPosition = 0
            try {
                if (applicationContext != null) {
                    val streamFeedManager =StreamFeedManager.instance
                    streamFeedManager.addCommentReaction(
                        params[1],
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        ),
                        params[0]
                    )
                    updatedActivities = streamFeedManager.getTimelineActivities(
                        "timeline",
                        activityId,
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    size = updatedActivities!!.size
                }
            } catch (e: Exception) {

                e.printStackTrace()
                return deletedPosition
            }

            while (position < size) {
                try {
                    if (activity!!.id == updatedActivities!![position].id) {
                        deletedPosition = position
                        activity = updatedActivities!![position]
                    }
                    position++
                } catch (e: Exception) {

                    e.printStackTrace()
                    return deletedPosition
                }

            }
            return deletedPosition
        }

        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {
                clearCommentAndRefresh(position!!)
            }
        }

        /**
         * Runs even when the send failed, so the typed text is lost in that case too. Setting ""
         * fires onTextChanged, which hides the send button.
         */
        private fun clearCommentAndRefresh(position: Int) {
            if (applicationContext != null) {
                //clear the edit text
                commentEditText.setText("")
                updateUi()
                lastClickTime = 0
            }
        }
    }

    /**
     * params[0] is the user's own like Reaction as JSON. It is parsed back and removed, then the
     * post is re-fetched with the same search as LikePostTask.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class UnlikePostTask : AsyncTask<String, Void, Int>() {

        override fun doInBackground(vararg params: String): Int? {
            var position = 0
            var size = 0
            var updatedActivities:MutableList<EnrichedActivity>? = null
            var deletedPosition = 0
            try {
                if (applicationContext != null) {
                    val streamFeedManager =StreamFeedManager.instance
                    streamFeedManager.removeReaction(
                        Gson().fromJson(
                            params[0],
                            Reaction::class.java
                        )
                    )
                    updatedActivities = streamFeedManager.getTimelineActivities(
                        "timeline",
                        activityId,
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    size = updatedActivities!!.size
                }
            } catch (e: Exception) {

                e.printStackTrace()
                return deletedPosition
            }

            while (position < size) {
                try {
                    if (activity!!.id == updatedActivities!![position].id) {
                        deletedPosition = position
                        activity = updatedActivities!![position]
                    }
                    position++
                } catch (e: Exception) {

                    e.printStackTrace()
                    return deletedPosition
                }

            }
            return deletedPosition
        }

        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {
                refreshPost(position!!)
            }
        }

        private fun refreshPost(position: Int) {
            if (applicationContext != null) {
                updateUi()
                lastClickTime = 0
            }
        }
    }

    /**
     * Removes the user's like on a comment, passed as JSON in params[0], then re-fetches the post
     * like the other tasks.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class RemoveReplyTask : AsyncTask<String, Void, Int>() {

        override fun doInBackground(vararg params: String): Int? {
            var position = 0
            var size = 0
            var updatedActivities:MutableList<EnrichedActivity>? = null
            var deletedPosition = 0
            try {
                if (applicationContext != null) {
                    val streamFeedManager =StreamFeedManager.instance
                    streamFeedManager.removeReaction(
                        Gson().fromJson(
                            params[0],
                            Reaction::class.java
                        )
                    )
                    updatedActivities = streamFeedManager.getTimelineActivities(
                        "timeline",
                        activityId,
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    size = updatedActivities!!.size
                }
            } catch (e: Exception) {

                e.printStackTrace()
                return deletedPosition
            }

            while (position < size) {
                try {
                    if (activity!!.id == updatedActivities!![position].id) {
                        deletedPosition = position
                        activity = updatedActivities!![position]
                    }
                    position++
                } catch (e: Exception) {

                    e.printStackTrace()
                    return deletedPosition
                }

            }
            return deletedPosition
        }

        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {
                refreshComments(position!!)
            }
        }

        /**
         * Rebuilds only the comment list. The post's heart and counts keep their old values until
         * the next updateUi.
         */
        private fun refreshComments(position: Int) {
            if (applicationContext != null) {
                comments.clear()
                if (!activity.latestReactions.getOrDefault(
                        "comment",
                        ArrayList()
                    ).isNullOrEmpty()
                ) {
                    comments.addAll(
                        activity.latestReactions.getOrDefault(
                            "comment",
                            ArrayList()
                        )
                    )
                }
                commentAdapter.setHasLoadingFooter(false)
                commentAdapter.notifyDataSetChanged()
                lastClickTime = 0
            }
        }
    }

    //if a child commetn was liked
    @SuppressLint("StaticFieldLeak")
    internal inner class CommentLikeTask : AsyncTask<String, Void, Int>() {

        /**
         * Adds the current user's like to the comment id in params[0], then re-fetches the post
         * with the same search as LikePostTask.
         */
        override fun doInBackground(vararg params: String): Int? {
            var position = 0
            var size = 0
            var updatedActivities:MutableList<EnrichedActivity>? = null
            var deletedPosition = 0
            try {
                if (applicationContext != null) {
                    val streamFeedManager =StreamFeedManager.instance
                    streamFeedManager.addChildLike(
                        params[0],
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    updatedActivities = streamFeedManager.getTimelineActivities(
                        "timeline",
                        activityId,
                        PrefsManager.getInstance(applicationContext).getValue(
                            "FORUM_USER_ID",
                            ""
                        )
                    )
                    size = updatedActivities!!.size
                }
            } catch (e: Exception) {

                e.printStackTrace()
                return deletedPosition
            }

            while (position < size) {
                try {
                    if (activity!!.id == updatedActivities!![position].id) {
                        deletedPosition = position
                        activity = updatedActivities!![position]
                    }
                    position++
                } catch (e: Exception) {

                    e.printStackTrace()
                    return deletedPosition
                }

            }
            return deletedPosition
        }

        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {
                refreshComments(position!!)
            }

        }

        /**
         * Same list refresh as in RemoveReplyTask: comments refilled in place, footer off, adapter
         * notified and click guard reset.
         */
        private fun refreshComments(position: Int) {
            if (applicationContext != null) {
                comments.clear()
                if (!activity.latestReactions.getOrDefault(
                        "comment",
                        ArrayList()
                    ).isNullOrEmpty()
                ) {
                    comments.addAll(
                        activity.latestReactions.getOrDefault(
                            "comment",
                            ArrayList()
                        )
                    )
                }
                commentAdapter.setHasLoadingFooter(false)
                commentAdapter.notifyDataSetChanged()
                lastClickTime = 0
            }
        }
    }

    //delete aa child comment
    @SuppressLint("StaticFieldLeak")
    internal inner class DeleteReactionTask : AsyncTask<String, Void, Int>() {

        /**
         * Deletes the reaction parsed from params[0]. Failures are logged and the task still
         * returns 0, so the reload below runs in every case.
         */
        override fun doInBackground(vararg params: String): Int? {

            try {
                if (applicationContext != null) {
                    val streamFeedManager =StreamFeedManager.instance
                    streamFeedManager.deleteReaction(
                        Gson().fromJson(
                            params[0],
                            Reaction::class.java
                        )
                    )
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }

            return 0
        }

        override fun onPostExecute(position: Int?) {
            if (applicationContext != null) {
                reloadOnResult(position!!)
            }
        }

        /**
         * Re-parses the Intent's original JSON into `activity` and starts LoadActivityTask. The
         * screen redraws only if that fetch finds the post. lastClickTime is not reset on this
         * path, so the 2-second window from the tap still applies.
         */
        private fun reloadOnResult(position: Int) {
            if (applicationContext != null) {
                loadActivityFromIntent()
            }
        }
    }

}
