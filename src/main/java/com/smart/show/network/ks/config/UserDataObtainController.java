/*
 * Privacy switch handed to the Kuaishou SDK as its custom controller. One shared instance, created
 * by the holder class on the first getInstance call, answers all seven permission queries from a
 * single flag. So setUserAgree(false) denies location, phone state, OAID, MAC address, installed
 * packages, storage and network state together.
 */
package com.smart.show.network.ks.config;

import com.kwad.sdk.api.KsCustomController;

public class UserDataObtainController extends KsCustomController {

    /**
     * Defaults to true, so every query is allowed until setUserAgree(false) is called.
     */
    private boolean userAgree = true;

    private UserDataObtainController(){}

    public static UserDataObtainController getInstance(){
        return Holder.sInstance;
    }

    public void setUserAgree(boolean agree){
        this.userAgree = agree;
    }

    @Override
    public boolean canReadLocation() {
        return userAgree;
    }

    @Override
    public boolean canUsePhoneState() {
        return userAgree;
    }

    @Override
    public boolean canUseOaid() {
        return userAgree;
    }

    @Override
    public boolean canUseMacAddress() {
        return userAgree;
    }

    @Override
    public boolean canReadInstalledPackages() {
        return userAgree;
    }

    @Override
    public boolean canUseStoragePermission() {
        return userAgree;
    }

    @Override
    public boolean canUseNetworkState() {
        return userAgree;
    }

    private static class Holder{
        private static final UserDataObtainController sInstance = new UserDataObtainController();
    }
}
