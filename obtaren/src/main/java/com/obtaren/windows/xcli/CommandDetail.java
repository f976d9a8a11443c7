/*
 * Holds one command's details: its numeric id, name, syntax text, description, field and
 * access-control arrays, and category. toString shows only the name and id, while equals compares
 * every field.
 */
package com.obtaren.windows.xcli;

public class CommandDetail {
	int id;
	String name;
	String syntax;
	String description;
	String[] fields;
	String[] accessControl;
	String category;
	public String toString() {
		return "Command: " + this.name.toString() + " ID: " + this.id;
	}
	public boolean equals(Object obj) {
		if(!(this.getClass().equals(obj.getClass()))) {
			return false;
		}
		return ((CommandDetail)obj).id == id
			&& this.name.equals(((CommandDetail)obj).name)
			&& this.syntax.equals(((CommandDetail)obj).syntax) 
			&& this.description.equals(((CommandDetail)obj).description)
			&& this.fields.equals(((CommandDetail)obj).fields)
			&& this.accessControl.equals(((CommandDetail)obj).accessControl)
			&& this.category.equals(((CommandDetail)obj).category);
	}
	
}
