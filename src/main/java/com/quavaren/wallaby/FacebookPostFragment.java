/*
 * Shows one social-media post in full (author image, title, date, message, attached picture, event
 * or link, like and share counts, and the comment list) and lets the user like, comment, delete
 * their own comments, share and open links through Graph API requests of the Facebook SDK.
 * onCreateView binds the views and fills them from the post passed in the arguments.
 * onActivityCreated then resolves the user's id, and setUserFacebookId uses it to redraw the like
 * state and to trigger reloadComments, which refills the comment list and rebuilds the rows
 * through addCommentViews. Writing actions go through runWithPublishPermission, which may start a
 * login whose result comes back through onActivityResult to onSuccess, where the queued action
 * runs. Asynchronous callbacks check isResumed or isAdded before touching views.
 */
package com.quavaren.wallaby;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quavaren.view.ColorableImageButton;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.data.FacebookPost;
import com.quavaren.wallaby.feature.FacebookPosts;
import com.quavaren.wallaby.feature.FeatureColors;
import com.jacobsmedia.activity.VideoPlayerActivity;
import com.jacobsmedia.util.RichTextUtils;
import com.jacobsmedia.view.AlertDialogFragment;
import com.sagacom.theriver981.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPostFragment extends Fragment implements
		View.OnClickListener, RichTextUtils.CustomUrlSpan.OnCustomUrlSpanClickListener, FacebookCallback<LoginResult> {
	
	/**
	 * Shared by the header date and every comment row; with an English default locale, a time of
	 * 4:05 pm on March 3 reads "March 3 at 4:05PM".
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMMM d 'at' h:mma", Locale.getDefault());
	
	public FacebookPosts _feature;
	public VolleyProvider _volleyProvider;
	public FacebookPost _post;
	/**
	 * Full-size image URL fetched from the photo object in onCreateView; when set, onClick uses it
	 * so a tap needs no second request.
	 */
	public String _pictureSource;
	/**
	 * Created once per fragment instance in onCreateView; the null check there keeps this fragment
	 * from being registered with the LoginManager again when the view is recreated.
	 * onActivityResult forwards login results to it.
	 */
	public CallbackManager _facebookCallbackManager;
	/**
	 * Token placed in profile image URLs: the user's own token when a valid one exists, otherwise
	 * the app id and client token joined by "|". onSuccess replaces it after a login.
	 */
	public String _accessTokenString;
	/**
	 * Null until a "me" request resolves it or saved state restores it; it is written to saved
	 * state so recreation need not repeat the request.
	 */
	public String _userFacebookId;
	/**
	 * Action queued by runWithPublishPermission while a login is in progress; onSuccess runs it
	 * once and clears it, and onCancel and onError drop it.
	 */
	public Runnable _onLoginRunnable;
	/**
	 * Format string from resources that takes a user id and then the access token; used for the
	 * header image and for each comment's author image.
	 */
	public String _userImageUrlFormat;
	public NetworkImageView _userImage;
	public TextView _title;
	public TextView _date;
	public TextView _message;
	public NetworkImageView _contentImage;
	public TextView _caption;
	public View _contentContainer;
	public TextView _contentText;
	public TextView _contentInfoButton;
	public TextView _likes;
	public TextView _shares;
	public ViewGroup _commentContainer;
	/**
	 * Holds the post's comments; reloadComments clears and refills this list in place before
	 * addCommentViews draws it.
	 */
	public List<FacebookPost.Comment> _comments;
	public Button _likeButton;
	public Button _commentButton;
	public Button _shareButton;
	public EditText _commentField;
	public Button _postButton;

    /**
     * Packs the feature and post under the two keys that onCreateView reads back, so both survive
     * the framework recreating the fragment.
     */
    public static FacebookPostFragment newInstance(FacebookPosts feature, FacebookPost post) {
    	FacebookPostFragment f = new FacebookPostFragment();
    	
    	Bundle args = new Bundle(2);
    	args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
    	args.putParcelable("com.quavaren.wallaby.POST", post);
    	f.setArguments(args);
    	
    	return f;
    }
    
	/**
	 * The framework recreates fragments through this no-argument constructor, which is why the
	 * data travels in arguments rather than in constructor parameters.
	 */
	public FacebookPostFragment() {
		super();
	}

	// Runs the action once the user is logged in with publish permission
	public static void runWithPublishPermission(final FacebookPostFragment fragment, Runnable runnable) {
		// Four outcomes. A valid token with a known id and publish permission runs the action at
		// once. A valid token with no id yet starts a "me" request to learn the id and still falls
		// through to login. A valid token lacking the permission, or no valid token at all, also
		// queues the action in _onLoginRunnable and asks for publish permission; onSuccess then
		// runs it.
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null && !token.isExpired()) {
			if (fragment._userFacebookId == null) {
				GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Log.e("FacebookPostFragment", "Error getting user info: " + error.getErrorMessage());
						} else if (fragment.isAdded()) {
							// Reached only if the fragment is still attached when the reply
							// arrives, because setUserFacebookId touches views and resources.
							fragment.setUserFacebookId(object.optString("id"));
						}
					}
				}).executeAsync();
			} else if (token.getPermissions().contains("publish_actions")) {
				runnable.run();
				return;
			}
		}
		fragment._onLoginRunnable = runnable;
		LoginManager.getInstance().logInWithPublishPermissions(fragment, Collections.singleton("publish_actions"));
	}

	/**
	 * Casting here makes a host that lacks the image loader provider fail on attach with a clear
	 * message, instead of failing later on a null provider.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			_volleyProvider = (VolleyProvider) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					context.toString()
							+ " must implement VolleyProvider and FeatureSupportInterface");
		}
	}

	/**
	 * Order matters: views are bound and listeners set first, then the arguments and colors are
	 * read, then the token is chosen, because the image URLs and comment rows need both the post
	 * and the token string.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView view = (ScrollView) inflater.inflate(
				R.layout.fragment_facebook_post, container, false);
		
		// touch listener that never consumes the event
		view.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		_userImage = (NetworkImageView) view.findViewById(R.id.facebookPostUserImage);
		_title = (TextView) view.findViewById(R.id.facebookPostTitle);
		_date = (TextView) view.findViewById(R.id.facebookPostDate);
		_message = (TextView) view.findViewById(R.id.facebookPostMessage);
		_contentImage = (NetworkImageView) view.findViewById(R.id.facebookPostContentImage);
		_caption = (TextView) view.findViewById(R.id.facebookPostCaption);
		_contentContainer = view.findViewById(R.id.facebookPostContentContainer);
		_contentText = (TextView) view.findViewById(R.id.facebookPostContentText);
		_contentInfoButton = (TextView) view.findViewById(R.id.facebookPostContentLink);
		_likes = (TextView) view.findViewById(R.id.facebookPostPeopleLikes);
		_shares = (TextView) view.findViewById(R.id.facebookPostPeopleShares);
		_likeButton = (Button) view.findViewById(R.id.facebookPostLikeButton);
		_commentButton = (Button) view.findViewById(R.id.facebookPostCommentButton);
		_shareButton = (Button) view.findViewById(R.id.facebookPostShareButton);
		_commentContainer = (ViewGroup) view.findViewById(R.id.facebookPostCommentContainer);
		_commentField = (EditText) view.findViewById(R.id.facebookPostCommentField);
		_postButton = (Button) view.findViewById(R.id.facebookPostPostButton);
		
		// All four content views share onClick(View), which picks what to open from the post type
		// rather than from which view was tapped.
		_contentImage.setOnClickListener(this);
		_caption.setOnClickListener(this);
		_contentText.setOnClickListener(this);
		_contentInfoButton.setOnClickListener(this);
		
		_likeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The state is read at tap time, before any login, so the request deletes the like
				// if the button showed "unlike" and posts one otherwise, even when the login flow
				// delays the request.
				final boolean unlike = _likeButton.isSelected();
				runWithPublishPermission(FacebookPostFragment.this, new Runnable() {

					@Override
					public void run() {
						new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + _post.getId() + "/likes", null,
								unlike ? HttpMethod.DELETE : HttpMethod.POST, new GraphRequest.Callback() {
							@Override
							public void onCompleted(GraphResponse response) {
								FacebookRequestError e = response.getError();
								if (e != null) {
									Log.e("FacebookPostFragment", "Error updating like: " + e.getErrorMessage());
								} else {
									// The post records the like, then the same id is passed again
									// on purpose: it skips the comment reload and only redraws the
									// like button and count from _post.
									try {
										_post.setLikedByUser(_userFacebookId, !unlike);
									} catch (JSONException ex) {
										Log.e("FacebookPostFragment", "Error recording like: " + ex.getMessage(), ex);
									}
									if (isResumed()) {
										setUserFacebookId(_userFacebookId);
									}
								}
							}
						}).executeAsync();
					}
				});
			}
		});
		
		_commentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only moves focus to the field; the post button sends the comment.
				_commentField.requestFocus();
			}
		});
		
		_shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPostExternal();
			}
		});
		
		_postButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text sends nothing and asks for no login.
				final String comment = _commentField.getText().toString();
				
				if (!TextUtils.isEmpty(comment)) {
					runWithPublishPermission(FacebookPostFragment.this, new Runnable() {
						
						@Override
						public void run() {
							Bundle params = new Bundle(1);
							params.putString("message", comment);
							new GraphRequest(
									AccessToken.getCurrentAccessToken(), "/" + _post.getId() + "/comments",
									params, HttpMethod.POST, new GraphRequest.Callback() {
										@Override
										public void onCompleted(GraphResponse response) {
											FacebookRequestError e = response.getError();
											if (e != null) {
												Log.e("FacebookPostFragment", "Error posting comment: " + e.getErrorMessage());
											} else if (isResumed()) {
												// The field is cleared only after the server accepts
												// the comment, so a failed post keeps the typed
												// text.
												_commentField.setText(null);
												reloadComments();
											}
										}
							}).executeAsync();
						}

					});
				}
			}
		});

		// The fragment cannot show anything without its feature and post, so it fails at once when
		// created without newInstance.
		Bundle args = getArguments();
		if (args == null) {
			throw new IllegalArgumentException("Missing arguments");
		}
		
		_feature = args.getParcelable("com.quavaren.wallaby.FEATURE");
		_post = args.getParcelable("com.quavaren.wallaby.POST");
		_comments = (_post != null) ? _post.getComments() : Collections.<FacebookPost.Comment> emptyList();

		FeatureColors colors = _feature.getColors();
		view.setBackgroundColor(colors.getBackground());
		final int foreground = colors.getForeground();
		TextView[] texts = { _title, _date, _message, _caption, _contentText, _contentInfoButton, _likes, _shares, _commentField };
		for (TextView t : texts) {
			t.setTextColor(foreground);
		}
		Button[] buttons = { _likeButton, _commentButton, _shareButton, _postButton };
		ColorStateList buttonTextColor = colors.getButtonText();
		// When the feature gives no button text color, the buttons keep their layout styling,
		// background included.
		if (buttonTextColor != null) {
			for (Button b : buttons) {
				b.setTextColor(buttonTextColor);
				b.setBackground(colors.getButtonBackgroundDrawable());
			}
		}

		if (_facebookCallbackManager == null) {
			_facebookCallbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(_facebookCallbackManager, this);
		}
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// An expired token counts as none. accessToken is set to null so the photo object request
		// below goes out without a user token, and image URLs use the app token string instead.
		if (accessToken != null && !accessToken.isExpired()) {
			_accessTokenString = accessToken.getToken();
		} else {
			accessToken = null;
			_accessTokenString =
					FacebookSdk.getApplicationId() + "|" + FacebookSdk.getClientToken();
		}
		
		_userImageUrlFormat = getString(R.string.facebook_user_image_url_format);
		// The author id fills the format's first slot and the token string its second, in that
		// order.
		_userImage.setImageUrl(String.format(Locale.US, _userImageUrlFormat, _post.getUserId(), _accessTokenString),
				_volleyProvider.getImageLoader());

		// Bold spans mark each tagged name: a tag at offset 0 with length 5 bolds characters 0 to
		// 4 of the story. When there is no story, the whole author name is bold instead.
		Spannable title = new SpannableString(_post.getStory());

		if (!TextUtils.isEmpty(title)) {
			for (FacebookPost.StoryTag t : _post.getStoryTags()) {
				StyleSpan s = new StyleSpan(Typeface.BOLD);
				title.setSpan(s, t.offset, t.offset + t.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			title = new SpannableString(_post.getUserName());
			title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		_title.setText(title);
		
		Date postDate = _post.getDate();
		// A post less than 60,000 ms (one minute) old shows the "just now" text; older posts use
		// DATE_FORMAT.
		if (System.currentTimeMillis() - postDate.getTime() < 60 * 1000) {
			_date.setText(R.string.facebook_just_now);
		} else {
			_date.setText(DATE_FORMAT.format(_post.getDate()));
		}

		// The message is skipped when it matches the title text exactly, so the same words are not
		// shown twice.
		if (!TextUtils.equals(title, _post.getMessage())) {
			_message.setText(_post.getMessage());
	
			CharSequence message = _message.getText();
			// If the TextView keeps the text as Spanned, its URL spans are swapped for custom
			// spans whose clicks come back to onClick(View, String) and open through openUrl.
			if (message instanceof Spanned) {
				RichTextUtils.CustomUrlSpanConverter converter = new RichTextUtils.CustomUrlSpanConverter(this);
				_message.setText(RichTextUtils.replaceAll((Spanned) message, URLSpan.class, converter));
			}
		}
		
		int borderColor = FeatureColors.createBorderColor(_feature.getColors().getForeground());
		// Multiplying the container background by a border tone derived from the foreground keeps
		// its outline in the feature's colors.
		_contentContainer.getBackground().setColorFilter(borderColor, PorterDuff.Mode.MULTIPLY);
		
		String picture = _post.getPicture();
		// Three layouts. A picture shows the image and an optional caption. An event shows only
		// its name. Anything else shows the caption alone, and with no caption the whole container
		// turns invisible while still taking up its space.
		if (!TextUtils.isEmpty(picture)) {
			String fullPicture = _post.getFullPicture();
			// The full-size picture is preferred; the smaller one is the fallback.
			if (!TextUtils.isEmpty(fullPicture)) {
				_contentImage.setImageUrl(fullPicture, _volleyProvider.getImageLoader());				
			} else {
				_contentImage.setImageUrl(picture, _volleyProvider.getImageLoader());
			}
			String caption = _post.getCaption();
			if (TextUtils.isEmpty(caption)) {
				_caption.setVisibility(View.GONE);
			} else {
				_caption.setText(caption);
			}
			_contentText.setVisibility(View.GONE);
			_contentInfoButton.setVisibility(View.GONE);
				
			if (_post.isPhoto()) {
				String objectId = _post.getObjectId();
				if (!TextUtils.isEmpty(objectId)) {
					// For photos, the object's "source" field gives the original image; it
					// replaces the shown image and is cached in _pictureSource for taps. A null
					// method makes the SDK send a GET.
					GraphRequest objectRequest = new GraphRequest(accessToken, "/" + objectId, null, null, new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							FacebookRequestError e = response.getError();
							if (e != null) {
								Log.e("FacebookPostFragment", "Error getting photo object: " + e.getErrorMessage());
							} else if (isResumed()) {
								JSONObject o = response.getJSONObject();
								String source = o.optString("source");
								if (!TextUtils.isEmpty(source)) {
									_contentImage.setImageUrl(source, _volleyProvider.getImageLoader());
									_pictureSource = source;
								}
							}
						}
					});
					objectRequest.executeAsync();
				}
			}
		} else if (_post.isEvent()) {
			String name = _post.getName();
			if (TextUtils.isEmpty(name)) {
				_contentText.setVisibility(View.GONE);
			} else {
				_contentText.setText(name);
			}
			// The event name may stay shown here, but the image and caption are hidden.
			_contentImage.setVisibility(View.GONE);
			_caption.setVisibility(View.GONE);
		} else {
			String caption = _post.getCaption();
			if (TextUtils.isEmpty(caption)) {
				_caption.setVisibility(View.GONE);
				_contentContainer.setVisibility(View.INVISIBLE);
			} else {
				_caption.setText(caption);
			}
			_contentImage.setVisibility(View.GONE);
			_contentText.setVisibility(View.GONE);
			_contentInfoButton.setVisibility(View.GONE);
		}

		Resources res = getResources();
		int numLikes = _post.getNumLikes();
		// A count of zero hides the line; otherwise the plural string, parsed as HTML, shows the
		// number. setUserFacebookId later rewrites this line to account for the user's own like.
		if (numLikes > 0) {
			_likes.setText(Html.fromHtml(res.getQuantityString(R.plurals.facebook_people_likes, numLikes, numLikes)));
		} else {
			_likes.setVisibility(View.GONE);
		}
		
		int numShares = _post.getNumShares();
		if (numShares > 0) {
			_shares.setText(Html.fromHtml(res.getQuantityString(R.plurals.facebook_people_shares, numShares, numShares)));
		} else {
			_shares.setVisibility(View.GONE);
		}
		
		// The container serves only as the inflation parent for layout params; addCommentViews
		// attaches the rows itself.
		addCommentViews(inflater, container, _accessTokenString);
		
		return view;
	}

	/**
	 * The user id is taken from the field first, which survives view recreation while the instance
	 * lives, then from saved state. Only after both does the fragment ask the server, and only
	 * when a token exists.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (_userFacebookId != null) {
			setUserFacebookId(_userFacebookId);
		} else if (savedInstanceState != null && savedInstanceState.containsKey("com.quavaren.wallaby.USER_ID")) {
			setUserFacebookId(savedInstanceState.getString("com.quavaren.wallaby.USER_ID"));			
		} else {
			AccessToken token = AccessToken.getCurrentAccessToken();
			if (token != null) {
				GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Log.e("FacebookPostFragment", "Error getting user info: " + error.getErrorMessage());
						} else if (isAdded()) {
							String userId = object.optString("id");
							setUserFacebookId(userId);
						}
					}
				});
				request.executeAsync();
			}
		}
	}

	/**
	 * The login screen's result reaches the callback manager only through this method, and from
	 * there goes to onSuccess, onCancel or onError; without it the queued action would never run.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		_facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Keeps the id across recreation, under the same key that onActivityCreated reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (_userFacebookId != null) {
			outState.putString("com.quavaren.wallaby.USER_ID", _userFacebookId);
		}
	}
	
	/**
	 * Rebuilds comment rows from _comments. Every existing child is removed first, so calling it
	 * again after a reload replaces the rows instead of adding duplicates. With no comments, a
	 * single TextView child already in the container is kept and only recolored; anything else is
	 * cleared.
	 */
	public final void addCommentViews(LayoutInflater inflater, ViewGroup container,
			String accessTokenString) {
		FeatureColors colors = _feature.getColors();
		int foreground = colors.getForeground();
		if (_comments.size() > 0) {
			// All rows share one divider color derived from the foreground and one layout params
			// object.
			int commentBorderColor = FeatureColors.createBorderColor(foreground);

			_commentContainer.removeAllViews();
			ImageLoader imageLoader = _volleyProvider.getImageLoader();

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			for (FacebookPost.Comment c : _comments) {
				// One handler per comment serves both the author image and the name.
				CommentClickHandler handler = new CommentClickHandler(c);
				View commentView = inflater.inflate(
						R.layout.facebook_comment_list_item, container, false);

				View divider = commentView
						.findViewById(R.id.facebookCommentDivider);
				divider.setBackgroundColor(commentBorderColor);

				NetworkImageView userImage = (NetworkImageView) commentView
						.findViewById(R.id.facebookCommentUserImage);
				userImage.setImageUrl(String.format(
						Locale.US, _userImageUrlFormat, c.userId,
						accessTokenString), imageLoader);
				userImage.setOnClickListener(handler);

				ColorableImageButton removeButton = (ColorableImageButton) commentView.findViewById(R.id.facebookCommentRemoveButton);
				// Only comments the server marks as removable get a visible delete button in the
				// feature colors.
				if (c.canRemove) {
					removeButton.setColors(colors);
					removeButton.setOnClickListener(new CommentRemoveClickHandler(c));
				} else {
					removeButton.setVisibility(View.GONE);
				}
				
				TextView userName = (TextView) commentView
						.findViewById(R.id.facebookCommentUserName);
				userName.setTextColor(foreground);
				userName.setText(c.userName);
				userName.setOnClickListener(handler);

				TextView message = (TextView) commentView
						.findViewById(R.id.facebookCommentText);
				message.setTextColor(foreground);
				message.setText(c.message);

				TextView timestamp = (TextView) commentView
						.findViewById(R.id.facebookCommentDate);
				timestamp.setTextColor(foreground);
				// Comment times always use the full date format; the "just now" rule applies only
				// to the post header.
				timestamp.setText(DATE_FORMAT.format(c.date));

				_commentContainer.addView(commentView, params);
			}
		} else if (_commentContainer.getChildCount() == 1
				&& _commentContainer.getChildAt(0) instanceof TextView) {
			((TextView) _commentContainer.getChildAt(0)).setTextColor(foreground);
		} else {
			_commentContainer.removeAllViews();
		}
	}
	
	/**
	 * Opens a commenter's profile by asking the Graph API for the user's "link" field and passing
	 * it to openUrl. When the field is missing, optString gives an empty string and openUrl does
	 * nothing.
	 */
	public class CommentClickHandler implements View.OnClickListener {
		public final FacebookPost.Comment _comment;
		
		public CommentClickHandler(FacebookPost.Comment comment) {
			_comment = comment;
		}
		
		@Override
		public void onClick(View v) {
			Bundle params = new Bundle(1);
			params.putString("fields", "link");
			GraphRequest userRequest = new GraphRequest(
					AccessToken.getCurrentAccessToken(), "/" + _comment.userId, params,
					null, new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							FacebookRequestError e = response.getError();
							if (e != null) {
								Log.e("FacebookPostFragment", "Error getting user requested object: " + e.getErrorMessage());
							} else if (isResumed()) {
								JSONObject o = response.getJSONObject();
								String link = o.optString("link");
								openUrl(link);
							}
						}
			});
			userRequest.executeAsync();
		}
		
	};
	
	/**
	 * Deletes a comment after a confirm dialog shown through the child fragment manager. The list
	 * reloads only when the response carries "success": true, so an empty or false reply leaves
	 * the rows as they are; the negative choice does nothing.
	 */
	public class CommentRemoveClickHandler implements View.OnClickListener {
		public final FacebookPost.Comment _comment;
		
		public CommentRemoveClickHandler(FacebookPost.Comment comment) {
			_comment = comment;
		}
		
		@Override
		public void onClick(View v) {
			AlertDialogFragment f = AlertDialogFragment.newInstance(R.string.facebook_confirm_delete_comment, true);
			f.setAlertDialogFragmentListener(new AlertDialogFragment.AlertDialogFragmentCallbacks() {
				
				@Override
				public void onPositiveButtonClick(DialogInterface dialog) {
					GraphRequest userRequest = new GraphRequest(
							AccessToken.getCurrentAccessToken(), "/" + _comment.id,
							null, HttpMethod.DELETE, new GraphRequest.Callback() {
								@Override
								public void onCompleted(GraphResponse response) {
									FacebookRequestError e = response.getError();
									if (e != null) {
										Log.e("FacebookPostFragment", "Error deleting comment: " + e.getErrorMessage());
									} else if (isResumed()) {
										JSONObject success = response.getJSONObject();
										if (success != null && success.optBoolean("success", false)) {
											reloadComments();
										}
									}
								}
					});
					userRequest.executeAsync();
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog) { }
			});
			
			f.show(getChildFragmentManager(), "dialog");
		}
		
	};

	/**
	 * Stores the new token for later image URLs, then runs the queued action once; clearing it
	 * afterwards stops a later login from repeating it. Rows already drawn keep their old image
	 * URLs.
	 */
	@Override
	public void onSuccess(LoginResult result) {
		AccessToken token = result.getAccessToken();
		if (token != null) {
			_accessTokenString = token.getToken();
		}
		if (_onLoginRunnable != null) {
			_onLoginRunnable.run();
			_onLoginRunnable = null;
		}
	}

	/**
	 * Cancelling discards the queued action, so a later successful login does not run it.
	 */
	@Override
	public void onCancel() {
		_onLoginRunnable = null;
	}

	@Override
	public void onError(FacebookException error) {
		_onLoginRunnable = null;
		Log.e("FacebookPostFragment", "Error logging in to Facebook with publish permission: " + error.getMessage(), error);
	}
	
	/**
	 * A new non-null id is stored and triggers a comment reload. Passing the same id again skips
	 * the reload and only redraws the like button and count.
	 */
	public final void setUserFacebookId(String id) {
		if (id != null && !id.equals(_userFacebookId)) {
			// reload comments now that the user is known
			_userFacebookId = id;
			reloadComments();
		}
		// When the user likes the post, the total includes them: 3 likes reads as 2 others and
		// you, and 1 like becomes the "you like" text alone.
		boolean likedByUser = _post.isLikedByUser(id);
		int numLikes = _post.getNumLikes();
		if (likedByUser) {
			_likeButton.setSelected(true);
			_likeButton.setText(R.string.facebook_unlike);
			_likes.setVisibility(View.VISIBLE);
			numLikes--;
			if (numLikes == 0) {
				_likes.setText(R.string.facebook_you_like);
			} else {
				_likes.setText(Html.fromHtml(getResources().getQuantityString(R.plurals.facebook_people_and_you_likes, numLikes, numLikes)));
			}
		} else {
			_likeButton.setSelected(false);
			_likeButton.setText(R.string.facebook_like);
			if (numLikes > 0) {
				_likes.setVisibility(View.VISIBLE);
				_likes.setText(Html.fromHtml(getResources().getQuantityString(R.plurals.facebook_people_likes, numLikes, numLikes)));
			} else {
				_likes.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called by the custom URL spans in the message text.
	 */
	@Override
	public void onClick(View v, String url) {
		openUrl(url);
	}

	/**
	 * Videos play in-app from their source, or open their link when there is none. Photos show
	 * full screen from the cached source; with no cached source they use the best picture when
	 * there is no object id, or fetch the object's "source" on demand and fall back to the best
	 * picture on an error or empty result. Anything else opens the post link.
	 */
	@Override
	public void onClick(View v) {
		if (_post.isVideo()) {
			String source = _post.getSource();
			if (TextUtils.isEmpty(source)) {
				openUrl(_post.getLink());
			} else {
				Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
				intent.setData(Uri.parse(source));
        		startActivity(intent);
			}
		} else if (_post.isPhoto()) {
			if (!TextUtils.isEmpty(_pictureSource)) {
				showPicture(_pictureSource);
			} else {
				String objectId = _post.getObjectId();
				if (TextUtils.isEmpty(objectId)) {
					showPicture(_post.getBestPicture());
				} else {
					GraphRequest objectRequest = new GraphRequest(
							AccessToken.getCurrentAccessToken(), "/" + objectId,
							null, null, new GraphRequest.Callback() {
								@Override
								public void onCompleted(GraphResponse response) {
									FacebookRequestError e = response.getError();
									if (e != null) {
										Log.w("FacebookPostFragment", "Error getting photo object: " + e.getErrorMessage());
										if (isResumed()) {
											showPicture(_post.getBestPicture());
										}
									} else if (isResumed()) {
										JSONObject o = response.getJSONObject();
										String source = o.optString("source");
										if (TextUtils.isEmpty(source)) {
											showPicture(_post.getBestPicture());
										} else {
											showPicture(source);
										}
									}
								}
					});
					objectRequest.executeAsync();
				}
			}
		} else {
			String link = _post.getLink();
			
			openUrl(link);
		}
	}

	/**
	 * Opens the full-screen image viewer for the given URL.
	 */
	public final void showPicture(String source) {
		startActivity(ImageViewerFragment.createFullscreenIntent(getActivity(),
				Uri.parse(source)));
	}

	public final void openPostExternal() {
		String link = _post.getLink();
		if (TextUtils.isEmpty(link)) {
			link = "https://www.facebook.com/" + _post.getId();
		} else if (link.startsWith("/")) {
			link = "https://www.facebook.com" + link;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openUrl(link);
		}
	}
	
	/**
	 * Routes a link. Relative paths get the facebook.com host, mailto links become an email send
	 * intent, tel links open the dialer, and video or audio files guessed from the extension go to
	 * the player or a viewer app. Everything else opens in-app in a web view styled with the
	 * feature colors.
	 */
	public final void openUrl(String link) {
		if (TextUtils.isEmpty(link)) {
			return;
		}
		if (link.startsWith("/")) {
			link = "https://www.facebook.com" + link;
		}
		
		// Recipient and CC are added only when present, and "message/rfc822" limits the choices to
		// mail apps. If no app handles the intent, nothing happens.
		if (MailTo.isMailTo(link)) {
			MailTo m = MailTo.parse(link);
	        Intent i = new Intent(Intent.ACTION_SEND);
	        if (m.getTo() != null) {
		        i.putExtra(Intent.EXTRA_EMAIL, new String[] { m.getTo() });
	        }
	        i.putExtra(Intent.EXTRA_TEXT, m.getBody());
	        i.putExtra(Intent.EXTRA_SUBJECT, m.getSubject());
	        if (m.getCc() != null) {
	        	i.putExtra(Intent.EXTRA_CC, new String[] { m.getCc() });
	        }
	        i.setType("message/rfc822");
	        try {
	        	this.startActivity(i);
	        } catch (ActivityNotFoundException e) { }
		} else if (link.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) { }
		} else {
			// "clip.mp4" maps to "video/mp4" and plays in-app; "song.mp3" maps to "audio/mpeg" and
			// goes to an external player. A link with no known extension gives null and falls
			// through to the web view.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(link));
			if (type != null) {
				if (type.startsWith("video/")) {
	    			Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
	    			intent.setData(Uri.parse(link));
	        		startActivity(intent);
	        		// Returning skips the web view fallback below.
	        		return;
				} else if (type.startsWith("audio/")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(link), Intent.normalizeMimeType(type));
	        		try {
	        			startActivity(intent);
	        		} catch (ActivityNotFoundException e) { }
		        	return;
				}
			}

    		FeatureColors colors = _feature.getColors();
			Intent intent = FragmentContainerActivity.createIntent(getActivity(),
					WebLinkFragment.class.getName(),
					WebLinkFragment.createArguments(link, colors.getBackground(), colors.getForeground()));
			startActivity(intent);
		}
	}

	/**
	 * Fetches the comments with the fields the Comment parser and the remove button need. If the
	 * fragment is still added, it clears _comments, refills it in the order of the returned array
	 * and rebuilds the rows. A parse failure midway is logged and leaves the list holding only the
	 * comments parsed before it, with the old rows still on screen.
	 */
	public final void reloadComments() {
		Bundle params = new Bundle(1);
		params.putString("fields", "from,message,created_time,can_remove");
		
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + _post.getId() + "/comments", params, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				FacebookRequestError e = response.getError();
				if (e != null) {
					Log.e("FacebookPostFragment", "Error loading comments: " + e.getErrorMessage());
				} else if (isAdded()) {
					try {
						JSONArray comments = response.getJSONObject().getJSONArray("data");
						
						_comments.clear();
						final int numComments = comments.length();
						for (int i = 0; i < numComments; i++) {
							_comments.add(new FacebookPost.Comment(comments.getJSONObject(i)));
						}
						
						// The inflater comes from the activity here because the one passed to
						// onCreateView is not kept.
						addCommentViews((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
								_commentContainer, _accessTokenString);
					} catch (JSONException ex) {
						Log.e("FacebookPostFragment", "Error parsing comments: " + ex.getMessage(), ex);
					}
				}
			}
		});
		
		request.executeAsync();
	}

}
