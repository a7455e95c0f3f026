package com.pingan.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pingan.admin.activity.LoginActivity;

import org.junit.Test;

/**
 * The app starts from its launcher intent on the login form.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginFormWithSubmitDisabledUntilBothFieldsHoldText() {
        LoginActivity login = launch().get();
        EditText phone = login.findViewById(R.id.phone);
        EditText code = login.findViewById(R.id.sms_code);
        assertFalse(login.findViewById(R.id.submit).isEnabled());
        phone.setText(DEMO_PHONE);
        assertFalse(login.findViewById(R.id.submit).isEnabled());
        code.setText("  ");
        assertFalse(login.findViewById(R.id.submit).isEnabled());
        code.setText("123456");
        assertTrue(login.findViewById(R.id.submit).isEnabled());
    }
}
