/*
 * Wraps one named SharedPreferences file with a lazily created editor: putString and remove stage
 * changes, commit writes them and stamps the time under key "t" unless skipTimestamp is set, and
 * getString reads values back with blanks turned into "".
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import melvaLia.StringUtils;

public class PreferenceStore
{
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public Context context;
	public String prefsName;
	public boolean skipTimestamp;
	
	public PreferenceStore(Context context,String name,String prefsName,boolean init,boolean skipTimestamp)
	{
		this.preferences=null;
		this.editor=null;
		this.skipTimestamp=skipTimestamp;
		this.prefsName=prefsName;
		this.context=context;
		// With a null context, preferences stays null, so every write is skipped and getString
		// returns "".
		if(context!=null)
		{
			preferences=context.getSharedPreferences(prefsName,0);
		}
	
		
	}
    public String getString(String key)
    {
    	String s="";
    	if(preferences!=null)
    	{
    		s=preferences.getString(key,"");
    		if(StringUtils.isBlank(s))
    		{
    			return "";
    		}
    	}
    	return s;
    
    }
	public boolean commit() 
	{
		long t=System.currentTimeMillis();
        boolean succ=true;
        // The editor is kept after commit and reused; with no editor yet, the result is true.
        if(editor!=null)
		{
            // "t" is reserved for the time of the last commit
            if(!skipTimestamp&&preferences!=null)editor.putLong("t",t);
            succ=editor.commit();
		}
        if(preferences!=null&&context!=null)
        {
       		preferences=context.getSharedPreferences(prefsName,0);
        }

		return succ;
	}
	public void remove(String key) 
	{
		// The reserved key "t" is refused so callers cannot overwrite or drop the commit time.
		if(!StringUtils.isBlank(key)&&!key.equals("t"))
		{
			ensureEditor();
			if(editor!=null)
			{
				editor.remove(key);
			}
		}
	}
	public final void ensureEditor()
	{
		if(editor==null&&preferences!=null)
		{
			editor=preferences.edit();
		}
	}

	public void putString(String key, String val) 
	{
		if(!StringUtils.isBlank(key)&&!key.equals("t"))
		{
		    ensureEditor();
		    if(editor!=null)
			{
				editor.putString(key,val);
			}
		}
	}
	

}
