package com.soldanor.ls_client;

import java.util.logging.Logger;

//will be passed as a table, but will actually internally translate into calls to a FullTableManager
class VirtualTableManager implements TableManager {
	private static Logger actionsLogger= Logger.getLogger("com.soldanor.ls_client.actions");
	private FullTableManager managerWithListener= null;
	private ExtendedTableInfo table; 
	
	//constructor from client consumer
	VirtualTableManager(ExtendedTableInfo mainTable, HandyTableListener listener) {
		// Getters read from a clone of mainTable, while the FullTableManager receives mainTable
		// itself.
		table= (ExtendedTableInfo)mainTable.clone();
		managerWithListener= new FullTableManager(mainTable, listener, false);
	}


	//vvvvvvvvvvvvvvvvvvvv use cases vvvvvvvvvvvvvvvvvvvvvvvvvvvvv
	// this has no meaning for a virtual table/item
	public void doUpdate(ServerUpdateEvent serverEvent) throws PushServerException {
		// The virtual table never receives updates itself, because each item is subscribed through
		// a MonoTableManager. Any update routed here fails with code 12.
		throw new PushServerException(12);
	}

	public String getDataAdapter() {
		return table.dataAdapter;
	}
	
	public Integer getDistinctSnapshotLength() {
		return table.distinctSnapshotLength;
	}

	public Integer getEnd() {
		return table.end;
	}
	
	public String getGroup() {
		return table.group;
	}
	
	//gets a manager for a single item of this table
	public MonoTableManager getItemManager(int itemIdx) {
		// A new manager is built on every call, and none is kept here.
		return new MonoTableManager(itemIdx);
	}
	
	public String getItemName(int itemIdx) {
		return table.items[itemIdx];
	}

	public Integer getMaxBufferSize() {
		return table.bufferSize;
	}
	
	public Double getMaxFrequency() {
		return table.maxFrequency;
	}
	
	public String getMode() {
		return table.mode;
	}
	
	public int getNumItems() {
		return table.items.length;
	}
	
	public String getSchema() {
		return table.schema;
	}

	public String getSelector() {
		return table.selector;
	}
	
	public Integer getStart() {
		return table.start;
	}
	
	public boolean isSnapshot() {
		return table.snapshot;
	}

	public boolean isUnfiltered() {
		return table.unfiltered;
	}
	
	public void notifyUnsub() {
		//nothing to do
	}
	
	public String toString() {
		return getMode() + " items [" + getGroup() + "] with fields [" + getSchema() + "]"; 
	}
	
	/**
	 * Single-item subscription for one entry of the virtual table. itemIdx is a 0-based index into
	 * table.items.
	 */
	class MonoTableManager implements TableManager {
		private int itemIdx;
		
		public MonoTableManager(int idx) {
			itemIdx= idx;
		}
		
		/**
		 *  Update received from Server
		*/
		public void doUpdate(ServerUpdateEvent serverEvent) throws PushServerException {
			//integrity check
			if (serverEvent.getItemCode().intValue() != 1) {
				throw new PushServerException(2);
			}

			// Forwards the 1-based position and the 0-based index, e.g. itemIdx 2 gives position
			// 3. Before this, any item code other than 1 is rejected with code 2, since the
			// subscription holds one item.
			managerWithListener.processUpdate(serverEvent, itemIdx+1, itemIdx);
		}
			
		public String getDataAdapter() {
			return table.dataAdapter;
		}
		
		public Integer getDistinctSnapshotLength() {
			return VirtualTableManager.this.getDistinctSnapshotLength();
		}

		//this has no meaning for an item subscription
		public Integer getEnd() {
			return null;
		}
		
		public String getGroup() {
			// For a single-item subscription the group is just that item's name.
			return table.items[itemIdx];
		}
		
		public Integer getMaxBufferSize() {
			return VirtualTableManager.this.getMaxBufferSize(); //aligned to main table
		}
		
		public Double getMaxFrequency() {
			return VirtualTableManager.this.getMaxFrequency(); //aligned to main table
		}
		
		public String getMode() {
			return VirtualTableManager.this.getMode(); //aligned to main table
		}
		
		public String getSchema() {
			return VirtualTableManager.this.getSchema(); //aligned to main table
		}
		
		public String getSelector() {
			return table.selector;
		}
			
		//this has no meaning for an item subscription
		public Integer getStart() {
			return null;
		}
		
		public boolean isSnapshot() {
			return VirtualTableManager.this.isSnapshot(); //aligned to main table
		}
		
		public boolean isUnfiltered() {
			return VirtualTableManager.this.isUnfiltered();
		}

		public void notifyUnsub() {
			// Unsubscription is reported with the 1-based position and the item name.
			managerWithListener.notifyUnsubForItem(itemIdx+1, table.items[itemIdx]);
		}

		public String toString() {
			return getMode() + " item " + getGroup() + " with fields [" + getSchema() + "]"; 
		}
	}
	
	//^^^^^^^^^^^^^^^^^^^^ use cases ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
}
