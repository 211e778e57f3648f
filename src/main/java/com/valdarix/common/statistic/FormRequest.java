/*
 * Volley string request that sends a caller-supplied map as its form parameters, with a 10-second
 * initial timeout and no retries.
 */
package com.valdarix.common.statistic;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * String request that sends the given form parameters.
 */
public class FormRequest extends StringRequest {

    /** POST-ed variables to be sent to server. */
    private HashMap<String, String> params;

    public FormRequest(int method, String url, HashMap<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
        // Zero retries means a timed-out request goes once to errorListener instead of being sent
        // again.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

     @Override
     protected Map<String, String> getParams() throws AuthFailureError {
    	 // A null map falls back to StringRequest's default parameters.
    	 if(params != null){
    		 return params ;
    	 }else{
    		 return super.getParams();
    	 }
    	
     }

}
