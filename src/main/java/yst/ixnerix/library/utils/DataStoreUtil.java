/*
 * Wraps one private SharedPreferences file for typed key/value reads and writes, and stores whole
 * objects with Java serialization in private app files named by key. getInstance builds the shared
 * instance and opens the preferences. An instance made with the public constructor has no
 * preferences until initPreferences runs; until then every put is ignored and every get returns a
 * fallback value. release drops both the shared instance and its preferences, so the next
 * getInstance call builds a new one. Only the application context is kept, so an Activity passed
 * in is not held.
 */
package yst.ixnerix.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 主要功能是向SharePerferences存取一些数据，或者对文件存取对象
 * DataStoreUtil.java
 */

public class DataStoreUtil
{

    private Context context;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor;// 操作

    private static DataStoreUtil instance = null;


    public DataStoreUtil(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static DataStoreUtil getInstance(Context context)
    {
        if (instance == null)
        {
            // The constructor alone leaves preferences null, so initPreferences has to follow it
            // at once.
            instance = new DataStoreUtil(context);
            instance.initPreferences();
        }
        return instance;
    }

    public void initPreferences()
    {
        // 实例化SharedPreferences对象（第一步）
        preferences = context.getSharedPreferences("default_sharedpreferences",
                Context.MODE_PRIVATE);

    }

    public void release()
    {
        // After release this object still runs saveObject and loadObject, but its puts do nothing
        // and its gets return fallback values.
        instance = null;
        preferences = null;
    }

    public void putString(String key, String value)
    {
        if (preferences == null)
        {
            return;
        }
        // 实例化SharedPreferences.Editor对象（第二步）
        editor = preferences.edit();// 获取编辑器
        // 用putString的方法保存数据
        editor.putString(key, value);
        // 提交当前数据
        editor.commit();

    }

    /**
     * Returns defaultvalue both for a missing key and when preferences are unset.
     */
    public String getString(String key, String defaultvalue)
    {
        if (preferences != null)
        {
            return preferences.getString(key, defaultvalue);
        }

        return defaultvalue;
    }

    public int getInt(String key, int defaultvalue)
    {
        if (preferences != null)
        {
            return preferences.getInt(key, defaultvalue);
        }
        return defaultvalue;
    }

    public boolean getBoolean(String key, boolean defaultvalue)
    {
        if (preferences != null)
        {
            return preferences.getBoolean(key, defaultvalue);
        }
        return defaultvalue;

    }

    public long getLong(String key, long defaultvalue)
    {
        if (preferences != null)
        {
            return preferences.getLong(key, defaultvalue);
        }
        return defaultvalue;
    }

    public void putInt(String key, int value)
    {
        if (preferences == null)
        {
            return;
        }
        // 实例化SharedPreferences.Editor对象（第二步）
        editor = preferences.edit();// 获取编辑器
        // 用putInt的方法保存数据
        editor.putInt(key, value);
        // 提交当前数据
        editor.commit();

    }

    public void putBoolean(String key, boolean value)
    {
        if (preferences == null)
        {
            return;
        }
        // 实例化SharedPreferences.Editor对象（第二步）
        editor = preferences.edit();// 获取编辑器
        // 用putBoolean的方法保存数据
        editor.putBoolean(key, value);
        // 提交当前数据
        editor.commit();

    }

    public void putLong(String key, long value)
    {
        if (preferences == null)
        {
            return;
        }
        // 实例化SharedPreferences.Editor对象（第二步）
        editor = preferences.edit();// 获取编辑器
        // 用putLong的方法保存数据
        editor.putLong(key, value);
        // 提交当前数据
        editor.commit();

    }

    /**
     * 移除指定键的数据
     */
    public void remove(String key)
    {
        if (preferences == null)
        {
            return;
        }
        // 实例化SharedPreferences.Editor对象（第二步）
        editor = preferences.edit();// 获取编辑器
        // Removing a key that isn't stored raises no error, and the commit still runs.
        editor.remove(key);
        editor.commit();

    }

    /**
     * Stores the value with the typed put that matches it; other values are stored as their text.
     */
    public void saveKey(String key, Object value)
    {
        if (value instanceof Boolean)
        {
            putBoolean(key, (Boolean) value);
        }
        else if (value instanceof Integer)
        {
            putInt(key, (Integer) value);
        }
        else if (value instanceof Long)
        {
            putLong(key, (Long) value);
        }
        else
        {
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public String getKeyStringValue(String key, String defaultvalue)
    {
        return getString(key, defaultvalue);
    }

    public int getKeyIntValue(String key, int defaultvalue)
    {
        return getInt(key, defaultvalue);
    }

    public boolean getKeyBooleanValue(String key, boolean defaultvalue)
    {
        return getBoolean(key, defaultvalue);
    }

    public long getKeyLongValue(String key, long defaultvalue)
    {
        return getLong(key, defaultvalue);
    }

    public void removeKey(String key)
    {
        remove(key);
    }

    public String saveDataToLocate(String key, Object object)
    {
        return saveObject(key, object);
    }

    public Object getloadDataFromLocate(String key)
    {
        return loadObject(key);
    }

    @Override
    protected void finalize() throws Throwable
    {
        if (instance == this)
        {
            release();
        }
        super.finalize();
    }

    /**
     * Overwrites any earlier file of the same name; key must be a plain file name, because
     * openFileOutput rejects path separators. An object that isn't Serializable fails in
     * writeObject, and that failure is caught by the IOException branch.
     */
    public String saveObject(String key, Object object)
    {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            fileOutputStream = context.openFileOutput(key,
                    Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            return "保存成功";
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The object stream is closed before the file stream it wraps.
                if (objectOutputStream != null)
                {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return "没有数据";
            }
        }
        return "没有数据";
    }

    /**
     * Reads back what saveObject wrote under the same name, and returns null when the file is
     * missing or unreadable or its class can't be found, because every failure is caught and
     * printed.
     */
    public Object loadObject(String string)
    {
        Object object = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream in = null;
        try
        {
            in = context.openFileInput(string);
            objectInputStream = new ObjectInputStream(in);
            object = objectInputStream.readObject();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();

        }
        catch (IOException ex)
        {
            ex.printStackTrace();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (objectInputStream != null)
                {
                    objectInputStream.close();
                }
                if (in != null)
                {
                    in.close();
                }
            }
            catch (Exception closeEx)
            {
                closeEx.printStackTrace();
            }
        }
        return object;
    }

}
