/*
 * Wraps one Graph API post object and reads most fields on demand from the kept JSONObject. Story
 * tags and comments are parsed into lists once, in the constructor. Getters that go through the
 * private optString return null for a missing or JSON-null field. Like data lives in the JSON, so
 * setLikedByUser's changes show in later getters. They also survive the Parcel round trip, which
 * writes only the JSON text and rebuilds both lists by running the constructor again.
 */
package com.quavaren.wallaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One post of a Facebook page, read from the Graph API's post object. It travels in a Parcel as
 * that JSON.
 */
public class FacebookPost implements Parcelable {

    /**
     * The Graph field list that these getters read; likes.summary(true) supplies the total_count
     * that getNumLikes prefers, and comments{...} names the fields Comment reads.
     */
    public static final String FIELDS = "id,from,story,story_tags,created_time,message,picture,full_picture,"
            + "caption,name,link,source,object_id,type,likes.summary(true),shares,comments{from,message,created_time,can_remove}";

    public final JSONObject json;
    public final List<StoryTag> storyTags = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();

    public FacebookPost(JSONObject json) throws JSONException {
        this.json = json;
        // opt returns the raw value, so the tags can be told apart as an array or an object; any
        // other value, or none, leaves the list empty.
        final Object tags = json.opt("story_tags");
        if (tags instanceof JSONArray) {
            addStoryTags((JSONArray) tags);
        } else if (tags instanceof JSONObject) {
            // Older Graph versions key the tags by their offset.
            final Iterator<String> keys = ((JSONObject) tags).keys();
            while (keys.hasNext()) {
                addStoryTags(((JSONObject) tags).getJSONArray(keys.next()));
            }
        }
        final JSONObject commentsObject = json.optJSONObject("comments");
        // A post without comments, or whose comments object has no data array, keeps an empty
        // list.
        final JSONArray data = commentsObject != null ? commentsObject.optJSONArray("data") : null;
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                comments.add(new Comment(data.getJSONObject(i)));
            }
        }
    }

    private void addStoryTags(JSONArray tags) throws JSONException {
        for (int i = 0; i < tags.length(); i++) {
            final JSONObject tag = tags.getJSONObject(i);
            // getInt throws JSONException when a tag lacks offset or length, and that escapes the
            // constructor.
            storyTags.add(new StoryTag(tag.getInt("offset"), tag.getInt("length")));
        }
    }

    static Date parseDate(String value) {
        try {
            // The Z pattern takes offsets such as +0000. Anything unparseable, including the ""
            // that optString gives for a missing created_time, becomes the epoch, Date(0), rather
            // than null.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(value);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private String optString(JSONObject object, String key) {
        // isNull is true for a missing key as well as a JSON null, so both give null here, as does
        // a null object such as a missing "from".
        return object == null || object.isNull(key) ? null : object.optString(key);
    }

    public String getId() {
        return optString(json, "id");
    }

    public String getUserId() {
        return optString(json.optJSONObject("from"), "id");
    }

    public String getUserName() {
        return optString(json.optJSONObject("from"), "name");
    }

    /**
     * Empty, not null, for a post without a story.
     */
    public String getStory() {
        return json.optString("story");
    }

    public List<StoryTag> getStoryTags() {
        return storyTags;
    }

    public Date getDate() {
        return parseDate(json.optString("created_time"));
    }

    public String getMessage() {
        return optString(json, "message");
    }

    public String getPicture() {
        return optString(json, "picture");
    }

    public String getFullPicture() {
        return optString(json, "full_picture");
    }

    /**
     * The full-size picture where the post has one, else the thumbnail.
     */
    public String getBestPicture() {
        final String fullPicture = getFullPicture();
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty full_picture falls
        // back to picture, which may itself be null.
        return TextUtils.isEmpty(fullPicture) ? getPicture() : fullPicture;
    }

    public String getCaption() {
        return optString(json, "caption");
    }

    public String getName() {
        return optString(json, "name");
    }

    public String getLink() {
        return optString(json, "link");
    }

    public String getSource() {
        return optString(json, "source");
    }

    public String getObjectId() {
        return optString(json, "object_id");
    }

    public boolean isPhoto() {
        return "photo".equals(json.optString("type"));
    }

    public boolean isVideo() {
        return "video".equals(json.optString("type"));
    }

    public boolean isEvent() {
        return "event".equals(json.optString("type"));
    }

    /**
     * The summary's total where the post has one, else the likes listed.
     */
    public int getNumLikes() {
        final JSONObject likes = json.optJSONObject("likes");
        if (likes == null) {
            return 0;
        }
        final JSONObject summary = likes.optJSONObject("summary");
        // has() is checked because optInt would turn a missing total into 0. A summary of 40 gives
        // 40 even if data lists only 25 likes; likes with no summary and a data array of 2 give 2.
        if (summary != null && summary.has("total_count")) {
            return summary.optInt("total_count");
        }
        final JSONArray data = likes.optJSONArray("data");
        return data != null ? data.length() : 0;
    }

    public int getNumShares() {
        final JSONObject shares = json.optJSONObject("shares");
        return shares != null ? shares.optInt("count") : 0;
    }

    public boolean isLikedByUser(String userId) {
        final JSONObject likes = json.optJSONObject("likes");
        final JSONArray data = likes != null ? likes.optJSONArray("data") : null;
        // Only the likes listed in data are searched; the summary total plays no part.
        if (userId == null || data == null) {
            return false;
        }
        for (int i = 0; i < data.length(); i++) {
            final JSONObject like = data.optJSONObject(i);
            if (like != null && userId.equals(like.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a like or unlike of the user that the Graph API took: in the likes listed and their
     * total.
     */
    public void setLikedByUser(String userId, boolean liked) throws JSONException {
        // Does nothing when the state already matches, so repeating a like or unlike never moves
        // the count twice.
        if (userId == null || liked == isLikedByUser(userId)) {
            return;
        }
        // The count is taken before data changes: a summary total of 40 becomes 41 on a like, and
        // a list of 2 likes with no summary becomes 1 on an unlike.
        final int numLikes = getNumLikes() + (liked ? 1 : -1);
        final JSONObject likes = json.has("likes") ? json.getJSONObject("likes") : new JSONObject();
        final JSONArray data = likes.has("data") ? likes.getJSONArray("data") : new JSONArray();
        if (liked) {
            data.put(new JSONObject().put("id", userId));
        } else {
            // Walks backwards so removing an entry doesn't shift the ones still to be checked;
            // every entry with the user's id is removed.
            for (int i = data.length() - 1; i >= 0; i--) {
                final JSONObject like = data.optJSONObject(i);
                if (like != null && userId.equals(like.optString("id"))) {
                    data.remove(i);
                }
            }
        }
        // Puts likes back in case it was newly made, and replaces summary with one that holds only
        // the new total_count.
        json.put("likes", likes.put("data", data).put("summary", new JSONObject().put("total_count", numLikes)));
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<FacebookPost> CREATOR = new Creator<FacebookPost>() {
        @Override
        public FacebookPost createFromParcel(Parcel src) {
            try {
                return new FacebookPost(new JSONObject(src.readString()));
            } catch (JSONException e) {
                // createFromParcel cannot throw the checked JSONException, so a parse failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public FacebookPost[] newArray(int size) {
            return new FacebookPost[size];
        }
    };

    /**
     * A bold range of the story: the tagged page or person.
     */
    public static class StoryTag {
        public final int offset;
        public final int length;

        public StoryTag(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }
    }

    public static class Comment {
        public final String id;
        public final String userId;
        public final String userName;
        public final String message;
        public final Date date;
        public final boolean canRemove;

        public Comment(JSONObject json) {
            // A missing from leaves userId and userName null, while a missing id or message gives
            // "" and a missing can_remove gives false.
            final JSONObject from = json.optJSONObject("from");
            id = json.optString("id");
            userId = from != null ? from.optString("id") : null;
            userName = from != null ? from.optString("name") : null;
            message = json.optString("message");
            date = parseDate(json.optString("created_time"));
            canRemove = json.optBoolean("can_remove", false);
        }
    }
}
