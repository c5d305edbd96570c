/*
 * Adds push topic subscriptions to the common settings screen. When a push API is configured,
 * initializePush observes three LiveData sources: the topic list, the subscription status and the
 * last sync time. The topic list decides whether the two push rows are visible. Status and sync
 * time drive the text of a status view that connectStatusViewForSettingType hands over.
 * showPushSubscriptions lists _pushTopics as a multi-choice dialog. onListItemsSelected maps the
 * checked positions back onto the same list and sends only the changed topics to the push client,
 * so the list's order links the two calls.
 */
package com.quavaren.wallaby;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.quavaren.push.Jacapush;
import com.quavaren.push.model.Status;
import com.quavaren.push.model.Topic;
import com.quavaren.wallaby.api.ApiType;
import com.quavaren.wallaby.feature.AppSettings;
import com.quavaren.wallaby.feature.AppSettingsCommon;
import com.jacobsmedia.view.ListDialogFragment;
import com.sagacom.theriver981.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppSettingsFragment extends AppSettingsCommonFragment {

    /**
     * Both LiveData fields stay null until initializePush runs with a push API present.
     */
    public LiveData<Status> pushSubscriptionStatus;
    public LiveData<Long> pushTopicTimestamp;
    /**
     * Created on the first formatted timestamp as a short date and short time in the default
     * locale, then reused.
     */
    public DateFormat pushStatusDateFormat;
    /**
     * Non-null only while a status row is bound; updatePushStatus writes nothing without it.
     */
    public TextView pushStatusTextView;
    public List<Topic> _pushTopics;

    public AppSettingsFragment() {
        // default
    }

    public static AppSettingsFragment newInstance(final AppSettings feature) {
        final AppSettingsFragment fragment = new AppSettingsFragment();
        final Bundle args = new Bundle(1);
        args.putParcelable("com.quavaren.wallaby.FEATURE", feature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final boolean canShowPushSubscriptions() {
        return _pushTopics != null && !_pushTopics.isEmpty();
    }

    @Override
    public final void connectStatusViewForSettingType(TextView v, AppSettingsCommon.SettingType settingType) {
        Log.d("AppSettingsF", "connectStatusViewForSettingType: " + settingType);
        // The status row keeps this view and fills it right away from the current values, if push
        // is already initialised. Any other setting that is handed the same view unbinds it, so a
        // reused view is not overwritten with push status.
        if (settingType == AppSettingsCommon.SettingType.PUSH_SUBSCRIPTIONS_WITH_STATUS) {
            pushStatusTextView = v;
            if (pushSubscriptionStatus != null && pushTopicTimestamp != null) {
                updatePushStatus(pushSubscriptionStatus.getValue(), pushTopicTimestamp.getValue());
            }
        } else if (v == pushStatusTextView) {
            pushStatusTextView = null;
        }
    }

    @Override
    public final void initializePush() {
        if (_featureSupport.getApiOfType(ApiType.JACAPUSH) != null) {
            final Jacapush jacapush = Jacapush.getInstance();
            // getViewLifecycleOwner needs an existing view, so this must run while the view
            // exists; the observers stop when the view is destroyed.
            jacapush.getTopics().observe(getViewLifecycleOwner(), topics -> {
                _pushTopics = topics;
                setFeatureVisible(AppSettingsCommon.SettingType.PUSH_SUBSCRIPTIONS, canShowPushSubscriptions());
                setFeatureVisible(AppSettingsCommon.SettingType.PUSH_SUBSCRIPTIONS_WITH_STATUS, canShowPushSubscriptions());
            });
            pushSubscriptionStatus = jacapush.getSubscriptionStatus();
            pushTopicTimestamp = jacapush.getLastTopicSync();
            // Each observer passes its own new value and reads the other source's current value,
            // so either change redraws the full status.
            pushSubscriptionStatus.observe(getViewLifecycleOwner(), status -> updatePushStatus(status, pushTopicTimestamp.getValue()));
            pushTopicTimestamp.observe(getViewLifecycleOwner(), ts -> updatePushStatus(pushSubscriptionStatus.getValue(), ts));
        }
    }

    @Override
    public void onListItemsSelected(ListDialogFragment dialog, List<Integer> items) {
        // Positions in items are indices into _pushTopics, in the order showPushSubscriptions
        // listed them.
        final ArrayList<Topic> updatedFeatures = new ArrayList<>(_pushTopics.size());
        int idx = 0;
        for (Topic o : _pushTopics) {
            final boolean changed;
            final boolean checked = items.contains(idx);
            idx++;

            // A topic is unchanged only if its checked state equals isSubscribed and no pending
            // value is set. For example, a topic that is subscribed and still checked, but has a
            // pending value, is sent again with checked true.
            if (o.isSubscribed() == checked && o.getPendingSubscribed() == null) {
                changed = false;
            } else {
                changed = true;
            }

            if (changed) {
                updatedFeatures.add(o.withSubscribed(checked));
            }
        }

        // If nothing changed, no update is sent.
        if (updatedFeatures.size() > 0) {
            final Jacapush jacapush = Jacapush.getInstance();
            jacapush.updateSubscriptions(requireContext(), updatedFeatures);
        }
    }

    @Override
    public final void showPushSubscriptions() {
        int count = 0;
        if (_pushTopics != null) {
            count = _pushTopics.size();
        }
        if (count > 0) {
            final String[] topicNames = new String[count];
            final boolean[] checked = new boolean[count];
            int j = 0;
            for (Topic result : _pushTopics) {
                topicNames[j] = result.getDisplayName();
                checked[j] = result.isSubscribed();
                j++;
            }

            final ListDialogFragment dialog = ListDialogFragment.newMultiChoiceInstance(R.string.feature_app_settings_name_push_subscriptions, topicNames, checked, true);
            dialog.setListDialogFragmentMultiChoiceListener(this);
            dialog.show(getChildFragmentManager(), "list");
        }
    }

    public final void updatePushStatus(Status status, Long updateTimestamp) {
        Log.d("AppSettingsF", "updatePushStatus: " + status + ", " + ((updateTimestamp == null ? "never" : new Date(updateTimestamp).toString())));
        if (pushStatusTextView != null) {
            // Priority order: loading text, then error text, then success text with "never" when
            // no sync time exists, and otherwise the formatted sync time.
            if (status == Status.LOADING) {
                pushStatusTextView.setText(R.string.feature_app_settings_push_subscriptions_status_loading);
            } else if (status == Status.ERROR) {
                pushStatusTextView.setText(R.string.feature_app_settings_push_subscriptions_status_error);
            } else if (updateTimestamp == null) {
                pushStatusTextView.setText(getString(
                        R.string.feature_app_settings_push_subscriptions_status_success_format,
                        getString(R.string.feature_app_settings_push_subscriptions_status_never)));
            } else {
                if (pushStatusDateFormat == null) {
                    pushStatusDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                }
                pushStatusTextView.setText(getString(
                        R.string.feature_app_settings_push_subscriptions_status_success_format,
                        pushStatusDateFormat.format(new Date(updateTimestamp))));
            }
        }
    }
}
