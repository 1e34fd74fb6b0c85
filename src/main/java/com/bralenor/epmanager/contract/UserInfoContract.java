/*
 * Declares profile-update and password-change requests with a view that only has fetchedData. Its
 * nested AwaitPresenter and AwaitView share their names with AwaitContract's nested types.
 */
package com.bralenor.epmanager.contract;

import com.bralenor.epmanager.listeners.BaseGetDataInterface;

public interface UserInfoContract {

    interface AwaitPresenter {
        /**
         * 修改信息
         */
        void updataInfo(String url, String wid, String modtype, String modval1, String modval2, String modval3);

        /**
         * 密码修改
         */
        void modificationPass(String url, String wid, String oldPassword, String newPassword);


    }


    interface AwaitView<T> extends BaseGetDataInterface<T> {

    }


}
