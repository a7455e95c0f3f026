package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.http.network.model.ResponseWork;
import com.pingan.admin.model.UserApi;
import com.work.api.open.ApiClient;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;

import java.util.List;

/**
 * The app's API client against the fleet server stand-in: sign-in, refusals and paging.
 */
public class ServerTest extends AppTestBase {

    private ResponseWork reply;

    private <T extends ResponseWork> T await(Class<T> type) {
        waitFor(() -> reply != null);
        return type.cast(reply);
    }

    private AppLoginResp appLogin(String code) {
        AppLoginReq req = new AppLoginReq();
        req.setPhone(DEMO_PHONE);
        req.setCode(code);
        req.setCountryCode("CHN");
        reply = null;
        Cheoa.getSession().appLogin(req, (request, response) -> reply = response);
        return await(AppLoginResp.class);
    }

    private String sendCode() {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.setPhone(DEMO_PHONE);
        req.setCountryCode("CHN");
        req.setSmsType(2);
        reply = null;
        Cheoa.getSession().getSmsCode(req, (request, response) -> reply = response);
        assertTrue(await(BaseResp.class).isSuccess());
        return server.getLastSmsCode(DEMO_PHONE);
    }

    private List<OpenVehicle> listVehicle(Integer offset, Integer length) {
        ListVehicleReq req = new ListVehicleReq();
        req.setOffset(offset);
        req.setLength(length);
        reply = null;
        Cheoa.getSession().listVehicle(req, (request, response) -> reply = response);
        ListVehicleResp resp = await(ListVehicleResp.class);
        assertTrue(resp.getMessage(), resp.isSuccess());
        return resp.getData();
    }

    @Test
    public void signsInWithTheCodeTheServerMade() {
        AppLoginResp resp = appLogin(sendCode());
        assertTrue(resp.getMessage(), resp.isSuccess());
        assertEquals(DEMO_PHONE, resp.getData().getPhone());
        assertFalse(TextUtils.isEmpty(resp.getData().getToken()));
    }

    @Test
    public void wrongCodeIsRefusedWithAMessage() {
        String code = sendCode();
        AppLoginResp resp = appLogin(code.equals("000000") ? "111111" : "000000");
        assertFalse(resp.isSuccess());
        assertNotEquals(-1, resp.getCode());
        assertFalse(TextUtils.isEmpty(resp.getMessage()));
    }

    @Test
    public void operationWithoutTokenAnswersSessionGone() {
        ((UserApi) ApiClient.getApiConfig().getParamObj()).setToken(null);
        reply = null;
        Cheoa.getSession().listVehicle(new ListVehicleReq(), (request, response) -> reply = response);
        BaseResp resp = await(BaseResp.class);
        assertFalse(resp.isSuccess());
        assertEquals(-1, resp.getCode());
    }

    @Test
    public void listPagesByOffsetAndLength() {
        String token = appLogin(sendCode()).getData().getToken();
        ((UserApi) ApiClient.getApiConfig().getParamObj()).setToken(token);
        List<OpenVehicle> all = listVehicle(0, -1);
        assertTrue(all.size() >= 3);
        List<OpenVehicle> page = listVehicle(1, 1);
        assertEquals(1, page.size());
        assertEquals(all.get(1).getId(), page.get(0).getId());
    }
}
