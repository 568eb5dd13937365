/*
 * Application subclass that adds no state or behaviour of its own.
 */
package com.telsalio.ombudsman;

import android.app.Application;

public class MyApplication extends Application
{

}
