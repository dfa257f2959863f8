/*
 * Builds Log objects through static shortcuts. Each method passes its name, message and extras
 * straight to the Log constructor and fixes the level from its own name. The overloads without
 * extras pass null in their place.
 */
package com.evvatra.katacinta.model.domain.log;

/**
 * 
 * Factory de la clase log
 *
 */

public class LogFactory {
    
    /**
     * The only builder where the caller picks the LogType; each typed variant below equals calling
     * it with a fixed type.
     */
    public static Log newLog(String name, String message, Log.LogType type, Object extras){
	return new Log(name, message, type, extras);
    }
    
    public static Log newLogInfo(String name, String message, Object extras){
	return new Log(name, message, Log.LogType.INFO_LOG, extras);
    }
    
    public static Log newLogError(String name, String message, Object extras){
	return new Log(name, message, Log.LogType.ERROR_LOG, extras);
    }
    
    public static Log newLogDebug(String name, String message, Object extras){
	return new Log(name, message, Log.LogType.DEBUG_LOG, extras);
    }
    
    public static Log newLogVerbose(String name, String message, Object extras){
	return new Log(name, message, Log.LogType.VERBOSE_LOG, extras);
    }
    
    /**
     * From here the same five forms repeat without extras, so the resulting Log carries null
     * there.
     */
    public static Log newLog(String name, String message, Log.LogType type){
	return new Log(name, message, type, null);
    }
    
    public static Log newLogInfo(String name, String message){
	return new Log(name, message, Log.LogType.INFO_LOG, null);
    }
    
    public static Log newLogError(String name, String message){
	return new Log(name, message, Log.LogType.ERROR_LOG, null);
    }
    
    public static Log newLogDebug(String name, String message){
	return new Log(name, message, Log.LogType.DEBUG_LOG, null);
    }
    
    public static Log newLogVerbose(String name, String message){
	return new Log(name, message, Log.LogType.VERBOSE_LOG, null);
    }
}
