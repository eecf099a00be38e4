/*
 * Dialog listing every ConfigManager environment, with the current one's display name in the
 * title. Tapping the current environment only shows a toast. Tapping another one switches the
 * configuration and then kills the app process, so nothing keeps running with the old
 * environment's settings.
 */
package com.oblatia.app.common.env;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.app.common.R;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.framework.biz.ui.VelmefenDialog;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnvSwitchDialog extends VelmefenDialog {

    Context context;
    ConfigManager configManager;
    List<ConfigManager.Environment> environments;

    public EnvSwitchDialog(Activity context, ConfigManager configManager) {
        super(context);
        this.context = context;
        this.configManager = configManager;
        this.environments = new ArrayList<>();
        // The list follows the order of Environment.values(), and the adapter positions map to
        // these indices.
        this.environments.addAll(Arrays.asList(ConfigManager.Environment.values()));
        setupView();
    }


    public void setupView() {
        setTitle(getContext().getString(R.string.current_env, configManager.getEnvironment().getShowName()));
        setContentView(R.layout.dialog_env_switch);
        ListView view = (ListView) findViewById(R.id.list);
        view.setAdapter(new EnvAdapter(getContext(), environments));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfigManager.Environment current = configManager.getEnvironment();
                // The click's id is used as an index into environments, which relies on EnvAdapter
                // returning each item's position as its id.
                ConfigManager.Environment des = environments.get(Long.valueOf(id).intValue());
                // Environments are compared by enum name; a match means no switch is needed.
                if (StringUtils.isEqual(current.name(), des.name())) {
                    ToastUtils.show(context, "done");
                } else {
                    ToastUtils.showRes(context, R.string.switch_ing);
                    configManager.switchEnvironment(context, des);
                    // The switch is saved before the process is killed; killing first would lose
                    // the new choice.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }


}
