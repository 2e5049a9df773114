/*
 * Message tags of the logging package; each value equals its own field name.
 */
package com.hp.asi.core.impl.logging.v1;

class InternationalStringConstants
{
   static String LogImpl_OperationNotSupportedError = "LogImpl_OperationNotSupportedError";  //$NON-NLS-1$
   static String LogImpl_UnableToReadParseFileError = "LogImpl_UnableToReadParseFileError";  //$NON-NLS-1$
}
