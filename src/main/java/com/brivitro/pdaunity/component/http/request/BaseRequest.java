package com.brivitro.pdaunity.component.http.request;

import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;

public abstract class BaseRequest<Service> {

    /** retrofit client */
    private RetrofitClient mClient;

    /** service */
    private Service mService;

    /**
     * Calls the abstract factory during construction, so implementations must not rely on their
     * own instance fields there.
     */
    public BaseRequest() {
        this.mClient = createHttpClient();
    }

    /**
     * retrofit client
     *
     * @return mClient
     */
    protected abstract RetrofitClient createHttpClient();

    /**
     * request url
     *
     * @return url
     */
    protected abstract String setupUrl();

    /**
     * set up service class for creating request
     *
     * @return service class
     */
    protected abstract Class<Service> setupServiceClass();

    /**
     * The service is built once with the url read at that moment; later changes to setupUrl apply
     * only after clearService.
     */
    protected Service getApi() {
        if (mService == null) {
            mService = mClient.getApi(setupUrl(), setupServiceClass());
        }
        return mService;
    }

    protected void clearService() {
        mService = null;
    }

}
