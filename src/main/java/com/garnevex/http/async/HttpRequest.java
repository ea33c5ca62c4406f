/*
 * Runs POST requests on AsyncTasks and reports each outcome to a RequestListener along with the
 * caller's task id. A static map from task id to task lets a new post with the same id cancel the
 * earlier one, and lets AsyncCancel stop a task by id. doInBackground calls HttpManager.openUrl
 * and wraps either the reply or a BaseException in AsyncTaskResult. onPostExecute then drops the
 * map entry and calls onComplete or onException on the main thread; cancelled tasks report
 * onCancel instead.
 */
package com.garnevex.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garnevex.http.entity.HttpHeader;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest{
    private Context context;
    private String url;
    private String requestBody;
    private String HttpMethod = "POST";
    private RequestListener listener;
    private List<HttpHeader> Header;
    private int TaskID;
    /**
     * Static, so task ids are shared by every HttpRequest instance, and two callers using the same
     * id cancel each other.
     */
    private static Map<Integer,RequestRunner> map = new HashMap<Integer, RequestRunner>();
    /**   
     *   
     * @param context 上下文对象   
     * @param url 请求的URL   
     * @param TaskID 任务id
     * @param requestBody 请求的数据   
     * @param Header 请求头 
     * @param listener 请求监听事件   
     */
    public HttpRequest(Context context,String url,int TaskID,String requestBody,List<HttpHeader>Header,RequestListener listener) {
        this.context = context;
        this.listener = listener;
        this.requestBody = requestBody;
        this.url = url.trim();
        this.Header = Header;
        this.TaskID = TaskID;
        // Only POST is sent; the method is set here as well as in the field.
        this.HttpMethod = "POST";
    }

    public void post(){
        try{

            // An earlier task still pending or running under this id is cancelled, so only the
            // newest request for an id reports completion.
            if (map.get(TaskID)!=null){
                if (map.get(TaskID).getStatus()== AsyncTask.Status.RUNNING||map.get(TaskID).getStatus()== AsyncTask.Status.PENDING){
                    map.get(TaskID).cancel(true);
                }
                map.remove(TaskID);
            }
            RequestRunner req = new RequestRunner(context,url,this.requestBody,this.TaskID,this.HttpMethod,this.Header,this.listener);
            // AsyncTask.execute is meant to be called on the main thread; doInBackground ignores
            // the params array.
            req.execute(new Void[1]);
            // Registered after execute; onPostExecute also runs on the main thread, so when post
            // runs there, the removal cannot come before this put.
            map.put(TaskID,req);
            req.getStatus();
        }catch (Exception e){
            Log.e("httpRequest",e.toString());
        }
    }
    private class RequestRunner extends AsyncTask<Void, Void, AsyncTaskResult<String>>{
        private Context mContext;
        private String mUrl;
        private String mRequestBody;
        private String mHttpMethod;
        private RequestListener mListener;
        private List<HttpHeader> Header;
        private int mTaskId;

        /**
         *
         * @param context 上下文
         * @param url URL
         * @param RequestBody 请求的数据
         * @param TaskId 任务id
         * @param httpMethod 请求Method
         * @param Header 请求头
         * @param listener 监听回调
         */
        public RequestRunner(Context context, String url,
                             String RequestBody, int TaskId, String httpMethod,List<HttpHeader>Header,
                             RequestListener listener) {
            this.mContext = context;
            this.mUrl = url;
            this.mRequestBody = RequestBody;
            this.mHttpMethod = httpMethod;
            this.mListener = listener;
            this.Header = Header;
            this.mTaskId = TaskId;
        }

        @Override
        protected void onPreExecute(){

        }

        @Override
        protected AsyncTaskResult<String> doInBackground(Void[] params) {
            AsyncTaskResult<String> result;
            try {
                // Runs off the main thread; the reply or the thrown BaseException is wrapped so
                // that onPostExecute can tell them apart.
                String response = HttpManager.openUrl(this.mContext, this.mUrl,
                        this.mHttpMethod, this.mRequestBody,this.Header);
                result = new AsyncTaskResult<String>(response);
            } catch (BaseException e) {
                result = new AsyncTaskResult<String>(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<String> result) {
            BaseException exception = result.getError();
            // A cancelled task gets onCancelled instead of this method, so it never removes the
            // entry of the task that replaced it.
            map.remove(mTaskId);
            if (exception != null) {
                this.mListener.onException(exception, mTaskId);
            } else {
                this.mListener.onComplete(result.getResult(),mTaskId);
            }
        }
        /**
         * Called after cancel(true) from post or AsyncCancel, on the main thread.
         */
        @Override
        protected void onCancelled(){
            this.mListener.onCancel();
            super.onCancelled();
        }

    }
    /**
     * Set through one of two constructors; a non-null getError() marks a failure, while a success
     * may still carry a null result.
     */
    private static class AsyncTaskResult<T> {
        private T result;
        private BaseException error;

        public T getResult() {
            return result;
        }

        public BaseException getError() {
            return error;
        }

        public AsyncTaskResult(T result) {
            this.result = result;
        }

        public AsyncTaskResult(BaseException error) {
            this.error = error;
        }
    }
    //取消异步任务
    public void AsyncCancel(int TaskId){
        if (map.get(TaskId)!=null){
            map.get(TaskId).cancel(true);
            map.remove(TaskId);
        }
    }
}
