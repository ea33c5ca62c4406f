/*
 * Lazily creates one shared holder, using a double-checked lock, that keeps a subclass of
 * DefaultImageResultService chosen by the caller.
 */
package dortavel.com.yituimageutil;

/**
 * <br>功能简述:Service管理器
 */
public class ResultServiceHolder {
    private static ResultServiceHolder mInstance;
    //自定义Service
    private Class<? extends DefaultImageResultService> serviceClass;

    public static ResultServiceHolder getInstance() {
        if (mInstance == null) {
            synchronized (ResultServiceHolder.class) {
                if (mInstance == null)
                    mInstance = new ResultServiceHolder();
            }
        }
        return mInstance;
    }

    /**
     * 设置一个自定义ImageResultService服务
     */
    public void setServiceClass(Class<? extends DefaultImageResultService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public Class<? extends DefaultImageResultService> getServiceClass() {
        return serviceClass;
    }
}
