/*
 * Stores one persisted key/value setting with a unique, non-null key and a required data type. Its
 * description is not stored but is resolved lazily from Android string resources, and each update
 * is passed to the property store from AlfwUtil.prop() in beforeUpdate.
 */
package br.com.cyterix.alfw.domain;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
@SuppressWarnings("serial")
public class PropertyDomain extends Domain 
{
    private static final String PROPERTY_TITLE_PREFIX = "PROPERTY_";

    //Atributos não persistidos
	private String description;
    
	//Atributos persistidos
	@DatabaseField 
    private String value;

    @DatabaseField(canBeNull=false, unique=true)
    private String key;

    @DatabaseField(canBeNull=false)
    private String dataType;
    
    @Deprecated
	public PropertyDomain()
	{
	}
	
	/**
	 * This constructor persists the row at once through create(), so any SQLException from create
	 * propagates out of the constructor.
	 */
	public PropertyDomain(String p_key, String p_dataType) throws SQLException
	{
		key = p_key;
		dataType = p_dataType;
		create();
	}
	
	@Override
	public String getDefaultDescription()
	{
		return (key + " = " + value);
	}
	
	public String getKey()
	{
		return key;
	}
	public void setKey(String p_key)
	{
		checkForChanges(this.key, p_key);
		this.key = p_key;
	}
	public String getValue()
	{
		return value;
	}
	public void setValue(String p_value)
	{
		checkForChanges(this.value, p_value);
		this.value = p_value;
	}
	public String getDescription()
	{
		if (this.description == null)
		{
			// For key "timeout" the resource name is "PROPERTY_TIMEOUT". It is looked up first in
			// the framework's R package, then in the app's root package, and an id of 0 means not
			// found. key must be non-null here.
			String v_resourceName = PROPERTY_TITLE_PREFIX + this.key.toUpperCase();
			
			int v_resourceId = AlfwUtil.getResources().getIdentifier(R.class.getPackage().getName() + ":string/" + v_resourceName, null, null);
			if (v_resourceId == 0)
			{
				v_resourceId = AlfwUtil.getResources().getIdentifier(BeanUtil.GetAppRootPackage() + ":string/" + v_resourceName, null, null);
			}
			
			// When neither package has the string, the description stays null and the lookup is
			// repeated on the next call.
			if (v_resourceId != 0)
			{
				this.description = AlfwUtil.getString(v_resourceId);
			}
		}
	
		return this.description;
	}
	public void setDescription(String p_description)
	{
		this.description = p_description;
	}
	
	@Override
	protected void beforeUpdate() throws Exception
	{
		// The parent hook runs first; then the property store receives this updated instance.
		super.beforeUpdate();
		
		AlfwUtil.prop().updatePropertyValue(this);
	}

	public String getDataType()
	{
		return dataType;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}
}
