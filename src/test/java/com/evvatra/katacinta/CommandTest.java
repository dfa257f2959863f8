/*
 * Exercises the two registered commands and ActivityFactory through the facade. Results are read
 * from Robolectric's captured log and the activity's recorded starts, not from the commands
 * directly.
 */
package com.evvatra.katacinta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.view.component.activity.DetailActivity;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.activity.SplashActivity;
import com.evvatra.katacinta.view.component.factory.ActivityFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommandTest extends AppTest {

    @Test
    public void logCommandWritesEachLogAtItsLevelWithItsExtras() {
        IllegalStateException failure = new IllegalStateException("broken");
        // Sends four entries, one per level: the exception goes as a throwable, 42 goes as text,
        // and the last two carry no extras.
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError("Tag", "failed", failure));
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogInfo("Tag", "info", 42));
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug("Tag", "debug"));
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogVerbose("Tag", "verbose"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        // The captured log keeps the order of sending, so entry i is the i-th notification.
        assertEquals(4, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("failed", logs.get(0).msg);
        assertEquals(failure, logs.get(0).throwable);
        assertEquals(Log.INFO, logs.get(1).type);
        // The 42 from the extras is appended after a space.
        assertEquals("info 42", logs.get(1).msg);
        assertEquals(Log.DEBUG, logs.get(2).type);
        assertEquals("debug", logs.get(2).msg);
        // A log made without extras passes a null throwable to android.util.Log.
        assertNull(logs.get(2).throwable);
        assertEquals(Log.VERBOSE, logs.get(3).type);
    }

    @Test
    public void activityFactoryStartsEachScreenFromTheCurrentActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recorded starts are read from main, which is stored on the facade as the current
        // activity; main was built without an intent.
        ApplicationFacade.getInstance().setActivity(main);

        ActivityFactory.NewActivity(ActivityFactory.SPLASH);
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // just made.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ActivityFactory.NewActivity(ActivityFactory.MAIN_ACTIVITY);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ActivityFactory.NewActivity(ActivityFactory.DETAIL_ACTIVITY);
        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // An unknown name starts nothing and is logged.
        ActivityFactory.NewActivity("ActivityFactory.Unknown");
        assertNull(shadowOf(main).getNextStartedActivity());
        // The failure is written through LogCommand with ActivityFactory.NAME as the tag.
        assertEquals("Can't create new activity", ShadowLog.getLogsForTag(ActivityFactory.NAME).get(0).msg);
    }
}
