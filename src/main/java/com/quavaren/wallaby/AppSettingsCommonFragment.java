/*
 * Shows an app settings screen: a header with the app name, version and credit in the feature's
 * colours, and a list whose rows are the feature's setting types minus those in a hidden set. The
 * feature comes from the fragment arguments; the host activity must implement
 * FeatureSupportInterface and the application PushManagerInterface. The push notification row
 * toggles an on/off value kept in _settingValues, asking for permission on newer Android, while
 * any other row hands over to the subclass. Both push topic types start hidden, and
 * setFeatureVisible shows or hides a type and rebuilds the rows.
 */
package com.quavaren.wallaby;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jacobsmedia.view.ListDialogFragment;
import com.quavaren.wallaby.databinding.FragmentAppSettingsBinding;
import com.quavaren.wallaby.feature.AppSettings;
import com.quavaren.wallaby.feature.AppSettingsCommon;
import com.sagacom.theriver981.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app settings screen: the app's name, logo, version and maker, and one row per setting type
 * that the feature turns on. Subclasses say when the push topic rows can show and fill them.
 */
public abstract class AppSettingsCommonFragment extends Fragment implements ListDialogFragment.ListDialogFragmentMultiChoiceListener {

    /**
     * Read from the arguments in onCreate; every view and row method depends on it being set.
     */
    public AppSettings _feature;
    public FeatureSupportInterface _featureSupport;
    /**
     * A type is present only while its setting is on; only key presence is checked, never the
     * stored string.
     */
    public final Map<AppSettingsCommon.SettingType, String> _settingValues = new EnumMap<>(AppSettingsCommon.SettingType.class);
    /**
     * Types left out of _rows even when the feature lists them.
     */
    public final Set<AppSettingsCommon.SettingType> _hiddenTypes = EnumSet.noneOf(AppSettingsCommon.SettingType.class);
    /**
     * The visible rows in the feature's order; rebuilt by updateRows and read by position by the
     * adapter and the click listener.
     */
    public final List<AppSettingsCommon.SettingType> _rows = new ArrayList<>();
    public SettingsAdapter _adapter;
    /**
     * Registered in onCreate, since a fragment's result launchers must be registered before it is
     * started.
     */
    public ActivityResultLauncher<String> _notificationPermissionLauncher;
    /**
     * Set only while the view exists; cleared in onDestroyView.
     */
    public FragmentAppSettingsBinding binding;

    public abstract boolean canShowPushSubscriptions();

    public abstract void connectStatusViewForSettingType(TextView v, AppSettingsCommon.SettingType settingType);

    public abstract void initializePush();

    public abstract void showPushSubscriptions();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FeatureSupportInterface.
        _featureSupport = (FeatureSupportInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _feature = requireArguments().getParcelable("com.quavaren.wallaby.FEATURE");
        // The permission result is delivered to a FeatureCallbacks made with this fragment and 1.
        _notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new FeatureCallbacks(this, 1));
        // The starting on state comes from the application's stored push setting, not from the
        // notification permission.
        if (((PushManagerInterface) requireActivity().getApplication()).isPushMessagingEnabled()) {
            _settingValues.put(AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS, "on");
        }
        // The topic rows wait for the subclass to have topics.
        _hiddenTypes.add(AppSettingsCommon.SettingType.PUSH_SUBSCRIPTIONS);
        _hiddenTypes.add(AppSettingsCommon.SettingType.PUSH_SUBSCRIPTIONS_WITH_STATUS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAppSettingsBinding.inflate(inflater, container, false);
        final Context context = inflater.getContext();
        binding.getRoot().setBackgroundColor(_feature.getBackgroundColor());
        binding.appSettingsTitle.setText(R.string.app_name);
        binding.appSettingsCreatedBy.setText(R.string.feature_app_settings_created_by);
        // If the package info lookup fails, the version line is hidden rather than showing an
        // unfilled format.
        try {
            binding.appSettingsVersion.setText(getString(R.string.feature_app_settings_version_format,
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            binding.appSettingsVersion.setVisibility(View.GONE);
        }
        for (TextView text : new TextView[]{binding.appSettingsTitle, binding.appSettingsVersion, binding.appSettingsCreatedBy}) {
            text.setTextColor(_feature.getForegroundColor());
        }
        _adapter = new SettingsAdapter();
        // _adapter is set before updateRows so its notify runs, and the rows are in place before
        // the list's first layout.
        updateRows();
        binding.appSettingsList.setAdapter(_adapter);
        // The click position indexes _rows, which matches the adapter's item order.
        binding.appSettingsList.setOnItemClickListener((parent, view, position, id) -> onSettingClick(_rows.get(position)));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view and adapter exist, so the subclass can call setFeatureVisible
        // from it and see the list update.
        initializePush();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old views be collected while the fragment itself lives on,
        // for example in the back stack.
        binding = null;
    }

    /**
     * Example: setFeatureVisible(PUSH_SUBSCRIPTIONS, true) removes that type from _hiddenTypes,
     * and its row then appears only if getSettingTypes includes it.
     */
    public void setFeatureVisible(AppSettingsCommon.SettingType settingType, boolean visible) {
        if (visible) {
            _hiddenTypes.remove(settingType);
        } else {
            _hiddenTypes.add(settingType);
        }
        updateRows();
    }

    public void updateRows() {
        _rows.clear();
        for (AppSettingsCommon.SettingType type : _feature.getSettingTypes()) {
            if (!_hiddenTypes.contains(type)) {
                _rows.add(type);
            }
        }
        // updateRows can run from setFeatureVisible before onCreateView, when no adapter exists
        // yet.
        if (_adapter != null) {
            _adapter.notifyDataSetChanged();
        }
    }

    public void onSettingClick(AppSettingsCommon.SettingType settingType) {
        // Tapping push flips its state: absent from _settingValues means turn on, present means
        // turn off.
        if (settingType == AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS) {
            setPushNotificationsOn(!_settingValues.containsKey(settingType));
        } else {
            showPushSubscriptions();
        }
    }

    /**
     * On Android 13 and later, turning push on asks for the notification permission, and its answer
     * records the setting.
     */
    public void setPushNotificationsOn(boolean on) {
        final AppSettingsCommon.SettingType settingType = AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS;
        // The app-wide push setting changes at once, while the row's on value may wait for the
        // permission answer.
        _featureSupport.setPushMessagingEnabled(on);
        if (!on) {
            _settingValues.remove(settingType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Until the answer comes the row still reads off, since the type is not yet in
            // _settingValues.
            _notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            _settingValues.put(settingType, "on");
        }
        // _adapter is first set in onCreateView, so this needs the view to have been created.
        _adapter.notifyDataSetChanged();
    }

    /**
     * One two-line row per setting: its name, and its value or status.
     */
    public class SettingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _rows.size();
        }

        @Override
        public AppSettingsCommon.SettingType getItem(int position) {
            return _rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each type's ordinal is unique, so a row keeps the same id across rebuilds.
            return _rows.get(position).ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; colours and both texts are set on
            // every call so a reused row keeps nothing from its previous type.
            final View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            final TextView name = view.findViewById(android.R.id.text1);
            final TextView value = view.findViewById(android.R.id.text2);
            name.setTextColor(_feature.getForegroundColor());
            value.setTextColor(_feature.getForegroundColor());
            final AppSettingsCommon.SettingType type = getItem(position);
            if (type == AppSettingsCommon.SettingType.PUSH_NOTIFICATIONS) {
                name.setText(R.string.feature_app_settings_name_push_notifications);
                value.setText(_settingValues.containsKey(type) ? R.string.feature_app_settings_on : R.string.feature_app_settings_off);
            } else {
                name.setText(R.string.feature_app_settings_name_push_subscriptions);
                // Topic rows have no value text of their own here.
                value.setText(null);
            }
            // Called for every type on every bind, after the default text, so the subclass can
            // replace or add to it.
            connectStatusViewForSettingType(value, type);
            return view;
        }
    }
}
