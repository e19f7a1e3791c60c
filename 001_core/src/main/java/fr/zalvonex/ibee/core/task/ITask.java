/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package fr.zalvonex.ibee.core.task;

public interface ITask {


}
