/*
 * Checks the first start: the welcome pager's two pages lead to the login screen, a second start
 * finishes the welcome screen at once and goes straight to login, and signing in shows the main
 * pager with a success toast.
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.WelcomeActivity;
import com.garsabex.decoration_worker.activity.login.LoginActivity;

import org.junit.Test;

/** The welcome pages on first start, then signing in. */
public class StartAndSignInTest extends AppTestBase {

    @Test
    public void welcomePagesLeadToLoginAndAreSkippedNextTime() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Jumps to page 1, the last of the two, without animation.
        pager.setCurrentItem(1, false);
        settle();
        click(pager.getChildAt(1));
        next(welcome, LoginActivity.class);

        WelcomeActivity again = open(WelcomeActivity.class);
        assertTrue(again.isFinishing());
        next(again, LoginActivity.class);
    }

    @Test
    public void signInOpensTheMainScreen() {
        MainActivity main = signIn();
        assertEquals("登录成功", toast());
        assertTrue(main.findViewById(R.id.viewPager).isShown());
    }
}
