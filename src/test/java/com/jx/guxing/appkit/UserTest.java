package com.jx.guxing.appkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jx.guxing.appkit.DeviceModule.AddNameActivity;
import com.jx.guxing.appkit.UserModule.RegistToEmailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UserTest extends AppTestBase {

    @Test
    public void registerByEmail() throws Exception {
        RegistToEmailActivity reg = Robolectric.buildActivity(RegistToEmailActivity.class).setup().get();
        EditText psw = reg.findViewById(R.id.etPsw);
        CheckBox show = reg.findViewById(R.id.cbLaws);
        // The view with id cbLaws works as the show-password toggle: the first click must switch
        // etPsw to the visible-password type, and the second must switch it back to the hidden
        // one.
        show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, psw.getInputType());
        show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.getInputType());

        ((EditText) reg.findViewById(R.id.etName)).setText(" me@example.com ");
        // Both values carry padding spaces, so the lookup by the bare address and the expected
        // stored password secret1 require the screen to trim them before sending.
        psw.setText(" secret1 ");
        reg.findViewById(R.id.btnRrgister).performClick();
        settle();
        JSONObject user = find("users", "email", "me@example.com");
        assertEquals("secret1", user.getString("password"));
        assertTrue(toasted("注册成功"));
        // A successful registration must also call finish() on the screen.
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerNeedsEmailAndPassword() throws Exception {
        RegistToEmailActivity reg = Robolectric.buildActivity(RegistToEmailActivity.class).setup().get();
        EditText email = reg.findViewById(R.id.etName);
        EditText psw = reg.findViewById(R.id.etPsw);
        // A whitespace-only address must count as empty.
        email.setText("  ");
        psw.setText("secret1");
        reg.findViewById(R.id.btnRrgister).performClick();
        assertTrue(toasted("邮箱地址不能为空"));
        email.setText("me@example.com");
        psw.setText("  ");
        reg.findViewById(R.id.btnRrgister).performClick();
        settle();
        assertTrue(toasted("密码不能为空"));
        // Neither rejected click may create a user: the users list must stay empty and the screen
        // must stay open.
        assertEquals(0, cloud.state().getJSONArray("users").length());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void changeNickname() throws Exception {
        AddNameActivity name = Robolectric.buildActivity(AddNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("小明");
        name.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("小明", cloud.state().getJSONObject("user").getString("username"));
        assertTrue(toasted("修改成功"));
    }

    @Test
    public void nicknameMustNotBeEmpty() throws Exception {
        AddNameActivity name = Robolectric.buildActivity(AddNameActivity.class).setup().get();
        name.findViewById(R.id.tv_sure).performClick();
        settle();
        assertTrue(toasted("昵称不能为空!"));
        // The empty name must leave the seeded username untouched.
        assertEquals("家人", cloud.state().getJSONObject("user").getString("username"));
    }
}
