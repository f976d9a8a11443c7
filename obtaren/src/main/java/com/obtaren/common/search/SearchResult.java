package com.obtaren.common.search;

import java.util.Objects;

import javax.swing.ImageIcon;

/**
 * One row of the search panel's results: an object found in a frame, a system (machine) found by
 * name, or the separator row between the two.
 * Two results are equal when they name the same object (id and type) with the same text, in
 * whatever frame they were found, so that an object shows once and stays selected when the
 * results are refreshed.
 */
public class SearchResult
{
	private String text;

	private String id;

	private Class<?> type;

	private ImageIcon icon;

	private int frameId;

	private boolean separator;

	private boolean machine;

	/**
	 * Read only for machine rows, where it is passed along with the name when switching to that
	 * system.
	 */
	private String machineFirstIp;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Class<?> getType()
	{
		return type;
	}

	public void setType(Class<?> type)
	{
		this.type = type;
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	public void setIcon(ImageIcon icon)
	{
		this.icon = icon;
	}

	public int getFrameId()
	{
		return frameId;
	}

	public void setFrameId(int frameId)
	{
		this.frameId = frameId;
	}

	public boolean isSeparator()
	{
		return separator;
	}

	public void setSeparator(boolean separator)
	{
		this.separator = separator;
	}

	public boolean isMachine()
	{
		return machine;
	}

	public void setMachine(boolean machine)
	{
		this.machine = machine;
	}

	public String getMachineFirstIp()
	{
		return machineFirstIp;
	}

	public void setMachineFirstIp(String machineFirstIp)
	{
		this.machineFirstIp = machineFirstIp;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof SearchResult))
		{
			return false;
		}
		SearchResult other = (SearchResult) obj;
		// The flags are compared too, so a machine row, a frame row and a separator with the same
		// id and text stay distinct. Icon, frame id and machineFirstIp play no part in equality.
		return separator == other.separator && machine == other.machine && Objects.equals(id, other.id)
				&& Objects.equals(type, other.type) && Objects.equals(text, other.text);
	}

	@Override
	public int hashCode()
	{
		// Hashes exactly the fields equals compares. The search panel's HashSet of found objects
		// needs the two to agree.
		return Objects.hash(id, type, text, separator, machine);
	}
}
