package com.obmelia.drmagent.v2;

public class GenerateJoinDomainChallengeResponse {

    private String mChallenge;
    private String mDomainControllerUrl;

    public String getChallenge() {
        return mChallenge;
    }

    public String getDomainControllerUrl() {
        return mDomainControllerUrl;
    }
}
