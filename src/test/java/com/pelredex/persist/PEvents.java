/*
 * CDI observers that record, in delivery order, the name of each facade, validation and manager
 * event fired for a PCustomer. Each method matches exactly one qualifier, so the list shows both
 * which events fired and their order. The observers are synchronous, so the list is complete as
 * soon as the facade call that fired them returns. Nothing here ever clears the list; callers
 * empty it before comparing.
 */
package com.pelredex.persist;

import com.pelredex.annotation.ArchEventFacadeAfterDelete;
import com.pelredex.annotation.ArchEventFacadeAfterInsert;
import com.pelredex.annotation.ArchEventFacadeAfterInsertChange;
import com.pelredex.annotation.ArchEventFacadeBeforeDelete;
import com.pelredex.annotation.ArchEventFacadeBeforeInsert;
import com.pelredex.annotation.ArchEventFacadeBeforeInsertChange;
import com.pelredex.annotation.ArchEventFacadeCreateEntity;
import com.pelredex.annotation.ArchEventManagerAfterDelete;
import com.pelredex.annotation.ArchEventManagerAfterInsert;
import com.pelredex.annotation.ArchEventManagerAfterInsertChange;
import com.pelredex.annotation.ArchEventManagerBeforeDelete;
import com.pelredex.annotation.ArchEventManagerBeforeInsert;
import com.pelredex.annotation.ArchEventManagerBeforeInsertChange;
import com.pelredex.annotation.ArchEventValidDelete;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchEventValidInsertChange;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.event.Observes;

/** Records, in order, the events fired for PCustomer. */
public class PEvents {

	/**
	 * Static so the test reads it without holding the bean; an ArrayList keeps insertion order,
	 * which the assertions compare.
	 */
	static final List<String> EVENTS = new ArrayList<>();

	/**
	 * Only events with this qualifier and a PCustomer payload reach these methods, so the same
	 * qualifier fired for a PItem is not recorded.
	 */
	void facadeBeforeInsertChange(@Observes @ArchEventFacadeBeforeInsertChange PCustomer e) { EVENTS.add("facadeBeforeInsertChange"); }
	void facadeBeforeInsert(@Observes @ArchEventFacadeBeforeInsert PCustomer e) { EVENTS.add("facadeBeforeInsert"); }
	void validInsertChange(@Observes @ArchEventValidInsertChange PCustomer e) { EVENTS.add("validInsertChange"); }
	void validInsert(@Observes @ArchEventValidInsert PCustomer e) { EVENTS.add("validInsert"); }
	void managerBeforeInsertChange(@Observes @ArchEventManagerBeforeInsertChange PCustomer e) { EVENTS.add("managerBeforeInsertChange"); }
	void managerBeforeInsert(@Observes @ArchEventManagerBeforeInsert PCustomer e) { EVENTS.add("managerBeforeInsert"); }
	void managerAfterInsert(@Observes @ArchEventManagerAfterInsert PCustomer e) { EVENTS.add("managerAfterInsert"); }
	void managerAfterInsertChange(@Observes @ArchEventManagerAfterInsertChange PCustomer e) { EVENTS.add("managerAfterInsertChange"); }
	void facadeAfterInsert(@Observes @ArchEventFacadeAfterInsert PCustomer e) { EVENTS.add("facadeAfterInsert"); }
	void facadeAfterInsertChange(@Observes @ArchEventFacadeAfterInsertChange PCustomer e) { EVENTS.add("facadeAfterInsertChange"); }
	void facadeBeforeDelete(@Observes @ArchEventFacadeBeforeDelete PCustomer e) { EVENTS.add("facadeBeforeDelete"); }
	void validDelete(@Observes @ArchEventValidDelete PCustomer e) { EVENTS.add("validDelete"); }
	void managerBeforeDelete(@Observes @ArchEventManagerBeforeDelete PCustomer e) { EVENTS.add("managerBeforeDelete"); }
	void managerAfterDelete(@Observes @ArchEventManagerAfterDelete PCustomer e) { EVENTS.add("managerAfterDelete"); }
	void facadeAfterDelete(@Observes @ArchEventFacadeAfterDelete PCustomer e) { EVENTS.add("facadeAfterDelete"); }
	/**
	 * Fired by createEntity alone; the insert and delete sequences never contain it.
	 */
	void createEntity(@Observes @ArchEventFacadeCreateEntity PCustomer e) { EVENTS.add("createEntity"); }

}
