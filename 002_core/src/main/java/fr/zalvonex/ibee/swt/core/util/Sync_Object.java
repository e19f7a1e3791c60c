/*
 * Mutable holder carrying an IbeeException from the display thread to the waiting caller.
 */
package fr.zalvonex.ibee.swt.core.util;

import fr.zalvonex.ibee.core.exception.IbeeException;

public class Sync_Object
{
   public IbeeException exception;
}
