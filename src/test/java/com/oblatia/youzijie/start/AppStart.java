/*
 * Runs itself as a JUnit class from main so that a Robolectric-hosted launch can be driven from
 * the command line: main hands the first argument over in a system property, runs the class and
 * exits with 0 or 1. run launches the app, prints the splash texts, steps through the guide when
 * it appears, requires MainActivity, then prints the tabs and the current page. When a tab was
 * asked for, it taps it by label or falls back to using the argument as a tab path, and prints the
 * page again. show and showPage do all the printing, capping each listing at MAX_LINES.
 */
package com.oblatia.youzijie.start;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.oblatia.youzijie.R;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.ui.welcome.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start command (no test): runs the app under Robolectric, its host here, from the
 * manifest's launcher against the stub server (started on a free loopback port), and prints what
 * the splash, the guide (a first launch) and the main screen show: the bottom tabs and the first
 * tab's page; with a tab's label or path as argument, that tab is tapped and its page printed.
 * <pre>
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.oblatia.youzijie.start.AppStart -Dexec.args=Circles
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final int MAX_LINES = 40;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test instance cannot receive main's arguments, so the wanted tab travels in a system
        // property; an empty value means no tab is tapped.
        System.setProperty("appstart.tab", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code follows the run: 1 when any failure was printed above, 0 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private final AppDriver driver = new AppDriver();

    @Test
    public void run() throws Exception {
        System.out.println("stub server on " + stub.server().getBaseUrl());
        Activity screen = driver.launch();
        driver.runServices();
        show("Splash (" + screen.getClass().getSimpleName() + ")", AppDriver.texts(screen.getWindow().getDecorView()));
        // The screen the splash moved on to; on a first launch this is the guide.
        screen = driver.follow(10);
        if (screen instanceof GuideActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
            System.out.println("== Guide (first launch): " + pager.getAdapter().getCount()
                    + " pages; the last one's start button is tapped");
            // Moves to the last page because the start button is tapped there.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            AppDriver.pass(1);
            screen.findViewById(R.id.ivStart).performClick();
            screen = driver.follow(5);
        }
        // Any other screen stops the run with an AssertionError, which main prints and turns into
        // exit code 1.
        if (!(screen instanceof MainActivity)) {
            throw new AssertionError("the main screen did not open: " + screen);
        }
        MainActivity main = (MainActivity) screen;
        // Lets the main screen settle before its services run and its tabs are read.
        AppDriver.pass(6);
        driver.runServices();
        System.out.println("== Main screen: tabs " + AppDriver.tabLabels(main));
        showPage(main);
        String wanted = System.getProperty("appstart.tab", "");
        if (wanted.length() > 0) {
            TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
            List<String> labels = AppDriver.tabLabels(main);
            // Stays -1 unless a label matches; the index < 0 test keeps the first match.
            int index = -1;
            for (int i = 0; i < labels.size(); i++) {
                // a label shows at most 6 characters of the tab's title
                String label = labels.get(i).toLowerCase();
                // Matches when the argument starts with the label, ignoring case, so the argument
                // Circles finds both a tab labelled Circles and one labelled Circle; empty labels
                // are skipped since every string starts with the empty string.
                if (index < 0 && label.length() > 0 && wanted.toLowerCase().startsWith(label)) {
                    index = i;
                }
            }
            if (index < 0) {
                // With no label match the argument is given to the tab host as a tab tag, such as
                // /circles.
                main.tabHostWrapper.setCurrentTab(wanted);
                System.out.println("== No tab labelled \"" + wanted + "\"; tried it as a path");
            } else {
                System.out.println("== Tapping tab \"" + labels.get(index) + "\"");
                tabs.getChildTabViewAt(index).performClick();
            }
            // Gives the chosen tab's page time to appear before it is printed.
            AppDriver.pass(6);
            showPage(main);
        }
        driver.closeAll();
    }

    private static void showPage(MainActivity main) {
        // The current tab's tag selects the fragment; with no fragment, show prints only the
        // heading.
        String tag = main.tabHostWrapper.getCurrentTabTag();
        Fragment page = main.getFragment(tag);
        show("Page " + tag + (page == null ? "" : " (" + page.getClass().getSimpleName() + ")"),
                page == null ? null : AppDriver.texts(page.getView()));
    }

    private static void show(String title, List<String> texts) {
        System.out.println("== " + title);
        if (texts == null) {
            return;
        }
        // Prints at most MAX_LINES texts; for example 55 texts give 40 lines and then a note of 15
        // more.
        for (int i = 0; i < texts.size() && i < MAX_LINES; i++) {
            System.out.println("   " + texts.get(i));
        }
        if (texts.size() > MAX_LINES) {
            System.out.println("   ... (" + (texts.size() - MAX_LINES) + " more)");
        }
    }
}
