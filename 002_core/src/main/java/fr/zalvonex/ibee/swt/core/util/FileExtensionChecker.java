package fr.zalvonex.ibee.swt.core.util;

public class FileExtensionChecker implements FieldData.Field_Checker<String>
{
	protected String m_extension;
	
	public FileExtensionChecker(String extension)
	{
		m_extension = extension;
	}
	
	@Override
	public String get_error_msg(FieldData<String> field)
	{
		String value = field.get_value();
		// Both sides are lowercased: extension "csv" or "CSV" matches "A.CSV". A null value fails.
		if(value==null || !value.toLowerCase().endsWith(m_extension.toLowerCase())){
			return "File must have extension '"+m_extension+"'";
		}
		else{
			return null;
		}
	}
	
	
}
