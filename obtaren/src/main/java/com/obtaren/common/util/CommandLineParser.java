/*
 * Splits a main-method argument array into flag options and plain arguments, following a
 * getopt-like flag specification. The constructor first splits the specification into flags with a
 * value and flags without one. It then counts the options and arguments to size two arrays, fills
 * them in a second pass, and finally throws if a value starting with '-' appeared where it is not
 * allowed. Afterwards getNextOption moves a cursor through the options, and getOptionArg reads the
 * value at that cursor. The inner exception classes are not static, and they read the offending
 * tokens from the parser's fields.
 */
package com.obtaren.common.util;

public class CommandLineParser
{
    public class optionArgStartWithMinusException extends IllegalArgumentException
    {
        public String option;
        public String arg;
        private static final long serialVersionUID = 1L;

        public optionArgStartWithMinusException()
        {
            // Copies the full option token, such as "-a", together with its offending value from
            // the parser's fields.
            option = optionWhoseArgStartWithMinus;
            arg = optionArgThatStartWithMinus;
        }

    }

    public class argumentStartWithMinusException extends IllegalArgumentException
    {
        private static final long serialVersionUID = 1L;
        public String arg;


        public argumentStartWithMinusException()
        {
            arg = argumentThatStartWithMinus;
        }

    }

    public class optionArgMissingException extends IllegalArgumentException
    {
        private static final long serialVersionUID = 1L;
        public String option;

        /**
         * Receives the single flag character as a string, without the leading '-'.
         */
        public optionArgMissingException( String option )
        {
            this.option = option;
        }
    }

    private String flagsWithoutParameter = "";

    private String flagsWithParameter = "";

    private String OriginalArgs[];

    private String filteredArgs[];

    private CommandLineParserOption options[];

    /**
     * Cursor into options; -1 means getNextOption has not been called yet.
     */
    private int currentOption = -1;

    private boolean optionArgStartWithMinus = false;
    private boolean argumentStartWithMinus = false;
    private String optionWhoseArgStartWithMinus = null;
    private String optionArgThatStartWithMinus = null;
    private String argumentThatStartWithMinus = null;

    private void addToFlagsWithParameter( char flag )
    {
        this.flagsWithParameter += flag;
    }

    private void addToFlagsWithoutParameter( char flag )
    {
        this.flagsWithoutParameter += flag;
    }

    /**
     * @param args
     *            - expects direct java argument of the main Method
     * @param flags
     *            - string which text represent flags that may be in the argument - A = A e.g. "ABa:c:de:" -- A,B,d with no additional parameter, a c e with parameter
     * @param allowOptionArgToStartWithMinus
     *            - wheter it's allowed to an option's to argument to start with '-'
     * @param allowArgumentToStartWithMinus
     *            - wheter it's allowed to an argument (not options) to start with '-'
     * @throws optionArgStartWithMinusException 
     * @throws argumentStartWithMinusException 
     */
    public CommandLineParser( String args[], String flags,
            boolean allowOptionArgToStartWithMinus, boolean allowArgumentToStartWithMinus ) throws optionArgStartWithMinusException, argumentStartWithMinusException,  IllegalArgumentException
    {
        OriginalArgs = args;
        // Consumes the specification one character at a time; a ':' right after a flag marks it as
        // taking a value. For example, "ABa:c:" gives "AB" as flags without a value and "ac" as
        // flags with one.
        while ( flags.length() > 0 )
        {
            // gets the next flag
            char flag = flags.charAt( 0 );
            flags = flags.substring( 1 );

            // if there's ':' after the flag.. <a:> this flags gets an arguments <a arg>
            char afterFlag;
            if ( flags.length() > 0 && ( afterFlag = flags.charAt( 0 ) ) == ':' )
            {
                flags = flags.replaceFirst( "" + afterFlag, "" );
                addToFlagsWithParameter( flag );
            }
            else
            {
                addToFlagsWithoutParameter( flag );
            }
        }
        // Parsing happens before the minus checks, because those checks rely on flags that parsing
        // sets.
        this.produceOptionsAndArgs();
        if ( allowOptionArgToStartWithMinus == false && optionArgStartWithMinus )
            throw new optionArgStartWithMinusException();
        if ( allowArgumentToStartWithMinus == false && argumentStartWithMinus)
            throw new argumentStartWithMinusException();
    }

    /**
     * First pass: it only sizes the arrays and checks input. A lone "-" throws, and a value-taking
     * flag as the last token throws optionArgMissingException. A dash token whose letter is not a
     * known flag is counted as a plain argument and recorded. Only the character after the dash is
     * compared, so "-abc" is treated as flag 'a'.
     */
    private void countOptions() throws IllegalArgumentException
    {
        int optionNumber = 0;
        int argumentNumber = 0;
        for ( int j = 0; j < OriginalArgs.length; j++ )
        {
            String originalArg = OriginalArgs[j];
            if ( originalArg.startsWith( "-" ) )
            {
                if ( originalArg.length() == 1 )
                    throw new IllegalArgumentException( "argument was empty" );
                if ( flagsWithParameter.contains( originalArg.subSequence( 1, 2 ) ) )
                {
                    if ( j + 1 >= OriginalArgs.length )
                        throw new optionArgMissingException( originalArg.subSequence( 1, 2 ).toString() );
                    // Skips the value token, so a value that starts with '-' is not counted as an
                    // argument here.
                    j++;
                    optionNumber++;
                }
                else if ( flagsWithoutParameter.contains( originalArg.subSequence( 1, 2 ) ) )
                {
                    optionNumber++;
                }
                else
                {
                    argumentThatStartWithMinus = originalArg;
                    argumentStartWithMinus = true;
                    argumentNumber ++;
                }
            }
            else
                argumentNumber++;
        }
        options = new CommandLineParserOption[optionNumber];
        filteredArgs = new String[argumentNumber];
    }

    /**
     * Second pass: fills the arrays sized by countOptions. For example, {"-a","x","-B","file"}
     * with spec "Ba:" gives options (a,"x") and (B,null) and arguments ["file"].
     */
    private void produceOptionsAndArgs() throws IllegalArgumentException
    {
        this.countOptions();
        int optionIndex = 0;
        int argIndex = 0;
        for ( int j = 0; j < this.OriginalArgs.length; j++ )
        {
            if ( OriginalArgs[j].startsWith( "-" ) )
            {
                if ( flagsWithoutParameter.contains( OriginalArgs[j].subSequence( 1, 2 ) ) )
                {
                    options[optionIndex] = new CommandLineParserOption( OriginalArgs[j].charAt( 1 ), null );
                    optionIndex++;
                }
                else if ( flagsWithParameter.contains( OriginalArgs[j].subSequence( 1, 2 ) ) )
                {
                    options[optionIndex] = new CommandLineParserOption( OriginalArgs[j].charAt( 1 ), OriginalArgs[j + 1] );
                    optionIndex++;
                    j++;
                    // The value has already been consumed; if it starts with '-', it is only
                    // recorded here, and the constructor decides whether to throw.
                    if (OriginalArgs[j].startsWith( "-" ) )
                    {
                        optionWhoseArgStartWithMinus = OriginalArgs[j-1];
                        optionArgThatStartWithMinus = OriginalArgs[j];
                        optionArgStartWithMinus = true;
                    }
                }
                else
                {
                    filteredArgs[argIndex] = OriginalArgs[j];
                    argIndex++;
                }
            }
            else
            {
                filteredArgs[argIndex] = OriginalArgs[j];
                argIndex++;
            }
        }
    }


    /**
     * @return whather the command line has arguments (non option)
     */
    public boolean hasArguments()
    {
        return filteredArgs.length > 0;
    }

    /**
     * @return whather the command line has options
     */
    public boolean hasOptions()
    {
        return options.length > 0;
    }

    /**
     * @return all the arguments (non option)
     */
    public String[] getCmdArgs()
    {
        // Returns null rather than an empty array when there are no arguments.
        if ( hasArguments() )
            return filteredArgs;
        return null;
    }

    /**
     * @return the current option in char (-1 if there's no option)
     */
    public int getCurrentOption()
    {
        if ( hasOptions() )
        {
            // Before the first getNextOption call, this returns the first option's flag without
            // moving the cursor.
            if ( currentOption == -1 )
                return options[currentOption + 1 ].getFlag();
            if ( this.currentOption >= options.length )
                return -1;
            return options[currentOption].getFlag();
        }
        return -1;

    }

    /**
     * @return the next option in char (-1 if ther's no next option)
     */
    public int getNextOption()
    {
        currentOption++;

        if ( currentOption >= options.length )
            return -1;
        return options[currentOption].getFlag();
    }

    /**
     * @return the current option arg
     */
    public String getOptionArg()
    {
        if ( currentOption >= options.length )
            return null;
        // Null for a flag that takes no value.
        return options[currentOption].getValue();
    }

    /**
     * @return all the options flags
     */
    public char[] getAllOptionsFlags()
    {
        if ( hasOptions() )
        {
            char flagsOption[] = new char[options.length];
            int i = 0;
            for ( CommandLineParserOption op : options )
            {
                flagsOption[i] = op.getFlag();
                i++;
            }
            return flagsOption;
        }
        return null;
    }

    /**
     * @return all the options args
     */
    public String[] getOptionsArgs()
    {
        if ( hasOptions() )
        {
            String[] argsOption = new String[options.length];
            int i = 0;
            for ( CommandLineParserOption op : options )
            {
                argsOption[i] = op.getValue();
                i++;
            }
            return argsOption;
        }
        return null;
    }
}
