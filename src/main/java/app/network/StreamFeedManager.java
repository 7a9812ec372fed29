/*
 * Wraps a Stream cloud client for the app's social feed: posting and removing activities, reading
 * timelines, reactions and image uploads. initClient must run first; it stores the user and builds
 * the static client that every other method uses, so calling anything earlier dereferences null.
 * Client and user are static and shared by all instances, and a later initClient replaces both.
 * Each operation waits with join() for the server reply, blocking the calling thread.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

import io.getstream.cloud.CloudClient;
import io.getstream.cloud.CloudFeed;
import io.getstream.cloud.CloudFlatFeed;
import io.getstream.core.exceptions.StreamException;
import io.getstream.core.models.Activity;
import io.getstream.core.models.EnrichedActivity;
import io.getstream.core.models.FeedID;
import io.getstream.core.models.Reaction;
import io.getstream.core.options.EnrichmentFlags;
import io.getstream.core.options.Filter;
import io.getstream.core.options.Limit;
import io.getstream.core.options.Offset;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

/**
 * This file contains StreamAPI implementation
 */

public final class StreamFeedManager {

    /**
     * Assigned in initClient; null until it has run.
     */
    public static CloudClient client;
    /**
     * Used in postActivity as the actor, prefixed with SU:.
     */
    public static String currentUser;
    public static final StreamFeedManager instance;

    public final void initClient(String user, StreamCredentials credentials) throws MalformedURLException {
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        currentUser = user;
        // The feeds server: GetStream's by default, or the one the setting stream.base.url names.
        URL server = new URL(System.getProperty("stream.base.url", "https://stream-io-api.com:443/"));
        // The token and API key come from the credentials, the user id from the argument.
        CloudClient cloudClient = CloudClient.builder(credentials.getApiKey(), credentials.getToken(), user)
                .scheme(server.getProtocol()).host(server.getHost()).port(server.getPort())
                .build();
        // Throws if the builder returned null.
        Intrinsics.checkNotNullExpressionValue(cloudClient, "builder(credentials.apiK\u2026\n                .build()");
        client =cloudClient;
    }

    public final void followFeeds(String user, StreamCredentials credentials) throws StreamException {
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        // The group feed has fixed ids, not taken from the arguments.
        CloudFlatFeed groupFeed =client.flatFeed("jalridex", "Group-COVID19");
        CloudFeed timelineFeed =
                client.flatFeed("timeline", user);
        // The user's timeline follows their own user feed first, then the group feed; each join
        // waits, so the second follow starts only after the first succeeds.
        timelineFeed.follow(client.flatFeed("user", user)).join();
        timelineFeed.follow(groupFeed).join();
    }

    /**
     * Own reactions, recent reactions and reaction counts are enriched into the result.
     */
    public final List<EnrichedActivity> getTimelineActivities(String timeline, String activityId, String userId) throws StreamException {
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        Intrinsics.checkNotNullParameter(activityId, "activityId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // The filter keeps ids from activityId up to activityId, so only that activity comes back.
        List<EnrichedActivity> activities = client.flatFeed(timeline, userId)
                .getEnrichedActivities(new Filter().idGreaterThanEqual(activityId).idLessThanEqual(activityId), new EnrichmentFlags().withOwnReactions().withRecentReactions().withReactionCounts())
                .join();
        Intrinsics.checkNotNullExpressionValue(activities, "client\n                .\u2026)\n                .join()");
        return activities;
    }

    public final List<EnrichedActivity> getPagedActivities(String timeline, int limit, int offset) throws StreamException {
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        // Example: limit 10 and offset 20 ask for the 21st to 30th activities of the feed, with
        // the same enrichment as above.
        return client.flatFeed(timeline)
                .getEnrichedActivities(new Limit(limit), new Offset(offset), new EnrichmentFlags()
                        .withOwnReactions().withRecentReactions().withReactionCounts()).join();
    }

    public final void postActivity(String timeline, String message, String group, String details, ArrayList<URL> array) throws StreamException {
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(details, "details");
        Intrinsics.checkNotNullParameter(array, "array");
        CloudFlatFeed feed=client.flatFeed(timeline);

        // The URL list goes under the images key of the attachments extra field.
        Map attachments = MapsKt.mapOf(TuplesKt.to("images", array));

        // Walks the attachments without using them.
        for (URL item : array) {
        }
        // The to target also places the post in the fixed group feed, as well as in the chosen
        // timeline; message is stored as topic, and details as both the object and text.
        Activity act = Activity.builder().actor("SU:" + currentUser).verb("post").object(details).to(new FeedID("jalridex:Group-COVID19")).
                extraField("topic", message).extraField("text", details).extraField("attachments", attachments).build();
        feed.addActivity(act).join();
    }

    public final void removeActivity(String timeline, String userId, String activityId) throws StreamException {
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(activityId, "activityId");
        // Removes by activity id from the feed named by timeline.
        client.flatFeed(timeline)
                .removeActivityByID(activityId).join();
    }

    public final URL uploadImage(File file) throws StreamException {
        Intrinsics.checkNotNullParameter(file, "file");
        // Returns the hosted URL of the uploaded file, which deleteImage takes to remove it.
        URL url = client.images()
                .upload(file).join();
        Intrinsics.checkNotNullExpressionValue(url, "client.images().upload(file).join()");
        return url;
    }

    public final void deleteImage(URL imageURL) throws StreamException {
        Intrinsics.checkNotNullParameter(imageURL, "imageURL");
        client.images()
                .delete(imageURL).join();
    }

    public final Reaction addActivityLike(String activityId, String userId) throws StreamException {
        Intrinsics.checkNotNullParameter(activityId, "activityId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // A like is a reaction of kind like attached to the activity, added on behalf of userId.
        Reaction like = new Reaction.Builder().kind("like").activityID(activityId).build();
        Reaction reaction = client.reactions().add(userId, like).join();
        Intrinsics.checkNotNullExpressionValue(reaction, "client.reactions().add(userId, like).join()");
        return reaction;
    }

    public final Reaction addCommentReaction(String activityId, String userId, String comment) throws StreamException {
        Intrinsics.checkNotNullParameter(activityId, "activityId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(comment, "comment");
        // The comment text travels as the text extra field of a comment reaction.
        Reaction comments = new Reaction.Builder().kind("comment").activityID(activityId).extraField("text", comment).build();
        Reaction reaction = client.reactions().add(userId, comments).join();
        Intrinsics.checkNotNullExpressionValue(reaction, "client.reactions().add(userId, comments).join()");
        return reaction;
    }

    public final Reaction addChildLike(String reactionId, String userId) throws StreamException {
        Intrinsics.checkNotNullParameter(reactionId, "reactionId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Child likes carry no activity id; addChild attaches them to the parent reaction instead.
        Reaction like = new Reaction.Builder().kind("like").build();
        Reaction reaction = client.reactions().addChild(userId, reactionId, like).join();
        Intrinsics.checkNotNullExpressionValue(reaction, "client.reactions().addCh\u2026 reactionId, like).join()");
        return reaction;
    }

    public final void deleteReaction(Reaction reaction) throws StreamException {
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        // Deletion needs only the reaction id; the rest of the object is ignored.
        client.reactions().delete(reaction.getId()).join();
    }

    public final void removeReaction(Reaction reaction) throws StreamException {
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        client.reactions().delete(reaction.getId()).join();
    }

    static {

        // Created once when the class loads, before any initClient call.
        instance = new StreamFeedManager();
    }
}
