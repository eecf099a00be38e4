package com.velmefen.seeyou.ui.activity.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The user's past feedback with the replies, and sending a new one with its type tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class FeedBackActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void pastFeedbackShowsAndANewOneNeedsItsTagThenComesFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        FeedBackActivity activity = AccountTesting.open(FeedBackActivity.class, FeedBackActivity.createIntent(context));
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        final FeedBackModel latest = (FeedBackModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(2, latest.type);

        ((EditText) activity.findViewById(R.id.editContent)).setText("登录后购物车是空的");
        ((EditText) activity.findViewById(R.id.editQQ)).setText("12345678");
        activity.findViewById(R.id.btnFankui).performClick();
        assertEquals("请选择您要反馈的问题类型哦~", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_tags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        assertTrue(tags instanceof ChooceStringDialog);
        tags.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("功能建议", ((TextView) activity.findViewById(R.id.tvTags)).getText().toString());

        activity.findViewById(R.id.btnFankui).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        FeedBackModel sent = (FeedBackModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("登录后购物车是空的", sent.content);
        assertEquals(1, sent.type);
        assertEquals(3, stub.server().getState().getAsJsonObject("account").getAsJsonObject("feedbacks")
                .getAsJsonArray("1001").size());
    }
}
