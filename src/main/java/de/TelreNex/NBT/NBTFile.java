/*
 * Wraps one NBT file and an in-memory compound: read loads the compound from the file, or creates
 * an empty file and compound when the file is missing, the getters and setters act only on the
 * compound, and write saves it back. Call read or clearAll before any other method, because the
 * compound starts as null. Errors are printed and reported to the console rather than thrown.
 */
package de.TelreNex.NBT;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Bukkit;

public class NBTFile {

    private NBTTagCompound nbtTagCompound;
    private File nbtFile;

    /**
     * Only stores the path; the file is not touched until read or write.
     */
    public NBTFile(String pathToFile){
        nbtFile = new File(pathToFile);
    }

    public void read()
    {
        if(nbtFile.exists()){
            try (FileInputStream fis = new FileInputStream(nbtFile)) {
                // The compound is replaced by what the stream tools return for the file; on
                // failure it keeps its previous value, which is null on a first read.
                nbtTagCompound = NBTCompressedStreamTools.a(fis);
            }
            catch (Exception ex){
                ex.printStackTrace();
                Bukkit.getConsoleSender().sendMessage("Error while reading file");
            }
        }
        else{
            try {
                // An empty compound is used even if creating the file fails.
                nbtFile.createNewFile();
            }catch (Exception ex){
                Bukkit.getConsoleSender().sendMessage("Error while trying to create file");
            }
            nbtTagCompound = new NBTTagCompound();
        }
    }

    public void write()
    {
        try {
            if(!nbtFile.exists())
                nbtFile.createNewFile();
            // FileOutputStream replaces any previous contents of the file with the current
            // compound.
            try (FileOutputStream fileoutputstream = new FileOutputStream(nbtFile)) {
                NBTCompressedStreamTools.a(nbtTagCompound, fileoutputstream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Bukkit.getConsoleSender().sendMessage("Error while writing file;");
        }
    }

    public void clearAll(){
        // Only the in-memory compound is reset; the file changes at the next write.
        nbtTagCompound = new NBTTagCompound();
    }

    public NBTTagCompound getNbtTagCompound() {
        // Returns the live compound, so edits made through it are saved by write.
        return nbtTagCompound;
    }

    public Set<String> getKeys() {
        return nbtTagCompound.getKeys();
    }

    public boolean hasKey(String key) { return nbtTagCompound.hasKey(key); }

    public boolean isEmpty() { return nbtTagCompound.isEmpty(); }

    public void remove(String key) { nbtTagCompound.remove(key); }

    public boolean getBoolean(String key) {
        return nbtTagCompound.getBoolean(key);
    }

    public double getDouble(String key) {
        return nbtTagCompound.getDouble(key);
    }

    public float getFloat(String key) {
        return nbtTagCompound.getFloat(key);
    }

    public int getInt(String key) {
        return nbtTagCompound.getInt(key);
    }

    public int[] getIntArray(String key) {
        return nbtTagCompound.getIntArray(key);
    }

    public long getLong(String key) { return nbtTagCompound.getLong(key); }

    public short getShort(String key) { return nbtTagCompound.getShort(key); }

    public String getString(String key) {
        return nbtTagCompound.getString(key);
    }

    public void setBoolean(String key, boolean value) { nbtTagCompound.setBoolean(key, value); }

    public void setDouble(String key, double value) { nbtTagCompound.setDouble(key, value); }

    public void setFloat(String key, float value) { nbtTagCompound.setFloat(key, value); }

    public void setInt(String key, int value) { nbtTagCompound.setInt(key, value); }

    public void setIntArray(String key, int[] value) { nbtTagCompound.setIntArray(key, value); }

    public void setLong(String key, long value) { nbtTagCompound.setLong(key, value); }

    public void setShort(String key, short value) { nbtTagCompound.setShort(key, value); }

    public void setString(String key, String value) { nbtTagCompound.setString(key, value); }
}
