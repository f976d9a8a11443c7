/*
 * Declares callbacks taking a command with its list of script results, or an exception instead.
 */
package com.obtaren.common.util;

import com.obtaren.manager.ScriptCommandResultObject;

import java.util.List;

public interface MultipleCommandUserInterface {
    
    public void doneMultiCommand(String command, List<ScriptCommandResultObject> commandResult);
    public void handleMultiCommandError(Exception e);

}
