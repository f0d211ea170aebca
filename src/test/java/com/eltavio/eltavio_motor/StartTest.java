/*
 * Robolectric test: the inherited splashToLogin helper yields a LoginActivity, and the test fails
 * if that screen's layout holds no btn_login view.
 */
package com.eltavio.eltavio_motor;

import com.eltavio.eltavio_motor.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends App {

    @Test
    public void splashWithoutSavedLoginReachesLogin() {
        LoginActivity login = splashToLogin();
        assertNotNull(login.findViewById(R.id.btn_login));
    }
}
