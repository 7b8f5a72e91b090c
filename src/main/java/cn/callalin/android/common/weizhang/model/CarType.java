/*
 * Holds one row of the car picker tree: its name, group name and image path, plus a flag and a
 * child list for rows that open a deeper level.
 */
package cn.callalin.android.common.weizhang.model;

import java.util.List;

/**
 * One row of the car picker: a brand, a car type or a type's year and displacement.
 */
public class CarType {

	private String name;

	private String groupName;

	private String imagePath;

	/**
	 * Kept apart from children, so a row can report having children before its list is set. The
	 * two are never checked against each other.
	 */
	private boolean hasChildren;

	/**
	 * A raw List with no fixed element type, so callers cast whatever they take out of it.
	 */
	private List children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}
}
