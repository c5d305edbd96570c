/*
 * Downloads an RSS feed through the host activity's Volley queue as soon as the fragment is
 * created, parses its audio items on delivery and shows them in a two-line list of title and date.
 * The host activity must implement VolleyProvider and be a MainCommonActivity, and the application
 * must be a WallabyCommonApplication. _items is shared by the request callback and the adapter, so
 * results that arrive before or after the view exists both end up in the list. Tapping an item
 * stores a copy of the whole list in the application and opens the player at that index.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.data.FeedItem;
import com.quavaren.wallaby.feature.AudioFeed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The episodes of an audio feed, read from its RSS; choosing one plays it in AudioFeedPlayerFragment.
 */
public class AudioFeedListFragment extends Fragment {

    public AudioFeed _feature;
    /**
     * The adapter is built over this very list, so it is changed in place and never replaced.
     */
    public final ArrayList<FeedItem> _items = new ArrayList<>();
    public ArrayAdapter<FeedItem> _adapter;

    public static AudioFeedListFragment newInstance(AudioFeed feature) {
        final Bundle args = new Bundle(1);
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        final AudioFeedListFragment fragment = new AudioFeedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
        // The feed's bytes go to the parser, which takes the encoding from the document itself.
        ((VolleyProvider) requireActivity()).getRequestQueue().add(new Request<byte[]>(Request.Method.GET, _feature.getFeedUrl(),
                error -> Log.w("AudioFeedListFragment", "feed not loaded: " + error)) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // HttpHeaderParser builds the cache entry from the response headers, so a fresh
                // feed may be answered from Volley's disk cache.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                // Volley delivers on the main thread, so changing _items here does not race the
                // list reading it.
                try {
                    // The list is cleared before parsing; if the parser throws, it stays empty.
                    _items.clear();
                    _items.addAll(parseFeed(response));
                    // The response can arrive before onCreateView makes the adapter; the items
                    // then show once the adapter is created over _items.
                    if (_adapter != null) {
                        _adapter.notifyDataSetChanged();
                    }
                } catch (XmlPullParserException | IOException e) {
                    Log.w("AudioFeedListFragment", "feed not read: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final ListView list = new ListView(context);
        list.setBackgroundColor(_feature.getBackgroundColor());
        // ArrayAdapter would put each item's toString into text1; getView overwrites it and fills
        // text2 with the date.
        _adapter = new ArrayAdapter<FeedItem>(context, android.R.layout.simple_list_item_2, android.R.id.text1, _items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                final TextView title = view.findViewById(android.R.id.text1);
                final TextView date = view.findViewById(android.R.id.text2);
                title.setText(getItem(position).title);
                date.setText(getItem(position).date);
                title.setTextColor(_feature.getForegroundColor());
                date.setTextColor(_feature.getForegroundColor());
                return view;
            }
        };
        list.setAdapter(_adapter);
        list.setOnItemClickListener((parent, view, position, id) -> playItem(position));
        return list;
    }

    /**
     * The application gets a copy, so later reloads of _items do not change the list the player
     * indexes; position is the tapped index in that copy.
     */
    public void playItem(int position) {
        ((WallabyCommonApplication) requireActivity().getApplication()).setAudioRssFeedItems(new ArrayList<>(_items));
        ((MainCommonActivity) requireActivity()).showFragment(AudioFeedPlayerFragment.newInstance(_feature, position), _feature.getName());
    }

    /**
     * The RSS items that have an audio enclosure: title, publication date, enclosure address and
     * the item's iTunes image where it has one.
     */
    public static ArrayList<FeedItem> parseFeed(byte[] rss) throws XmlPullParserException, IOException {
        final ArrayList<FeedItem> items = new ArrayList<>();
        final XmlPullParser parser = Xml.newPullParser();
        // With namespace processing off, names keep their prefix, so itunes:image is matched as
        // the literal tag name.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new ByteArrayInputStream(rss), null);
        // Fields of the current item, reset at each item start so nothing carries over from the
        // previous one.
        String title = null, date = null, audio = null, image = null;
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // getName is null for text and other non-tag events, which the equals checks below
            // handle.
            final String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("item".equals(name)) {
                    inItem = true;
                    title = date = audio = image = null;
                } else if (inItem && "title".equals(name)) {
                    // nextText reads the element's text and moves the parser to its end tag.
                    title = parser.nextText();
                } else if (inItem && "pubDate".equals(name)) {
                    date = parser.nextText();
                } else if (inItem && "enclosure".equals(name)) {
                    // If an item has several enclosures, the last one's url wins.
                    audio = parser.getAttributeValue(null, "url");
                } else if (inItem && "itunes:image".equals(name)) {
                    image = parser.getAttributeValue(null, "href");
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                inItem = false;
                // Items without an enclosure url are dropped; title, date and image may still be
                // null. For an item holding only a title A and an enclosure url u, this adds one
                // FeedItem with title A, audio u and null date and image.
                if (audio != null) {
                    items.add(new FeedItem(title, date, audio, image));
                }
            }
        }
        return items;
    }
}
