/*
 * Reads rows of a circular periodic log from device memory over BLE. The header gives sample
 * length, capacity, current count and last written index, while base_file and base_offset locate
 * row 0 in storage split into files of 20000 bytes. dumpRows maps a row range onto the ring and
 * splits it into two reads when it wraps. dumpModbusMemory then fetches each span in chunks of up
 * to 100 bytes, moving to the next file whenever an offset passes 20000.
 */
package com.brivotec.carelbtlesdk.tasks;

import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELog;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLELogHeader;

import java.util.BitSet;

public class PeriodicLogTable {

	BitSet powerOnData;
	
	/**
	 * File number and byte offset where row 0 is stored.
	 */
	int base_file;
	int base_offset;
	
	BrivotecBLELogHeader header;
	BrivotecBLEDevice device;
	
	public PeriodicLogTable (BrivotecBLEDevice device, BrivotecBLELogHeader logHeader, BitSet powerOnData, int file, int offset) {
		this.device = device;
		this.header = logHeader;
		this.powerOnData = powerOnData;
		base_file = file;
		base_offset = offset;
	}
	
	
	public int getAvailableRows() {
		return header.getCurrent_samples();
	}
	
	/*From rows 'a' to 'b'*/
	public Byte[] dumpRows(BrivotecBLEStatusListener brivotecBLEStatusListener, int a, int b) throws InterruptedException {
		int size_to_read=0;
		int mem_offset=0;
		int offset=0;
		int file=0;
		int read=0;
		int skip;
		
		// The buffer is sized from the unmapped range, before any wrap is applied.
		Byte[] memory = new Byte[(b-a)*header.getSample_length()];

		if (header.getCurrent_samples() == header.getSamples_count()) { //log is full.
			//with a full log, the element after the last one is always the oldest
			a = (((header.getLast_sample_index()+1) + a))%header.getSamples_count();
			// With 10 samples, last index 3, a=0 and b=10, a becomes 4 and b becomes 4, so the
			// whole log is read through the else branch.
			b = (((header.getLast_sample_index()+1) + b))%header.getSamples_count();
		}
		if (b > a) {
			size_to_read = ((b-a))*header.getSample_length();
			skip = base_offset+header.getSample_length()*a;
			mem_offset = 0;
			// Converts a byte position into a file and an offset in it, so skip 45000 gives file
			// base_file+2, offset 5000.
			offset = skip%20000;
			file = base_file + skip/20000;
			read = dumpModbusMemory(brivotecBLEStatusListener,memory,mem_offset,file,offset,size_to_read);
		} else {
			// The wrapped case reads from a to the end of the ring, then from row 0 up to b.
			size_to_read = ((header.getSamples_count() - a))*header.getSample_length();
			skip = base_offset+header.getSample_length()*a;
			offset = skip%20000;
			file = base_file + skip/20000;
			mem_offset=0;
			
			read = dumpModbusMemory(brivotecBLEStatusListener,memory,mem_offset,file,offset,size_to_read);
			
			size_to_read = ((b))*header.getSample_length();
			skip = base_offset;
			offset = skip%20000;
			file = base_file + skip/20000;
			// The first read returns its end position in the buffer, so the head rows land right
			// after the tail rows.
			mem_offset = read;
			
			dumpModbusMemory(brivotecBLEStatusListener,memory,mem_offset,file,offset,size_to_read);
		}
		
		return memory;
	}

	private int dumpModbusMemory(
			BrivotecBLEStatusListener brivotecBLEStatusListener, Byte[] mem, int mem_offset, 
			int file, int file_offset, int size_to_read) throws InterruptedException {
		
		// Chunk size per request, shrunk for the final partial chunk.
		int bytes_to_read = 100;
		
		while (size_to_read > 0) {
			try {
				// The connection is checked before every chunk, so a disconnect stops the dump
				// midway.
				if (brivotecBLEStatusListener.getDevice().getStatus() ==
						BluetoothProfile.STATE_CONNECTED) {
					if (size_to_read < bytes_to_read)
						bytes_to_read = size_to_read;

					Pair<Integer, BrivotecBLELog> result = device.getPartialLogFile(brivotecBLEStatusListener, file, file_offset, bytes_to_read, 5000);
					
					if (result.first != BrivotecBLEConstants.BRIVOTEC_BLE_GETLOGS_OK)
						 throw new InterruptedException();
					
					System.arraycopy(result.second.getLog(),0,mem,mem_offset,bytes_to_read);

					
					mem_offset+=bytes_to_read;
					size_to_read-=bytes_to_read;
					file_offset+=bytes_to_read;
					
					// Reads do not cross a file boundary cleanly: the offset is carried into the
					// next file modulo 20000.
					if (file_offset >= 20000){
						file++;
						file_offset = file_offset % 20000;
					}
				} else {
					Log.e("BRIVOTEC_BLE_DEMO", "Device Not Connected!");
					throw new InterruptedException();
				}
			} catch(Exception e) {	
				System.out.println(String.format("bytes_to_read: %d, size_to_read:%d, memory_size:%d, mem_offset:%d", bytes_to_read, size_to_read, mem.length, mem_offset));
				System.out.println(String.format("current samples: %d, samples count:%d, sample_size:%d", 
				 header.getCurrent_samples(),header.getSamples_count(),header.getSample_length()));
				throw new InterruptedException();
			}
		}
		return mem_offset;
	}

}
