/*
 * Declares login, registration, verification-code and profile-update requests, and a view that
 * adds nothing to BaseGetDataInterface, so its results arrive only through fetchedData. Every
 * parameter is a String except the isShow flags on Login and updataInfo.
 */
package com.bralenor.epmanager.contract;

import com.bralenor.epmanager.listeners.BaseGetDataInterface;

public interface LoginRegisterContract {

    interface LoginRegisterPresenter {
        /*
          登陆注册接口
        */
        void Login(String url, String account, String password, String registrationId, boolean isShow);

        void Register(String url, String phone, String password, String verifyCode);

        /**
         * 获取验证码
         */
        void fetchCode(String url, String telephone);

        void updataInfo(String url, String wid, String modtype, String modval1, String modval2, String modval3, boolean isShow);
    }


    interface LoginRegisterView<T> extends BaseGetDataInterface<T> {
           /*
             方法写在基类中
           */

    }


}
