/*
 * Guards a Bukkit server by screening typed commands and throttling chat. The command
 * preprocessing handler checks each command line against three prefix lists in turn: one always
 * cancels and then either alerts online operators or kicks the sender, and the other two cancel
 * only when their config switch is off. The chat handler keeps a per-player timestamp map that the
 * quit handler clears. The reload command refreshes the configuration that every handler reads
 * through getConfig.
 */
package dormera;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

	public final Logger logger = this.getLogger();
    public static main plugin;
    /**
     * Maps each player's UUID to the millisecond time of their last accepted chat message; created
     * in onEnable and emptied per player on quit.
     */
    private HashMap<UUID, Long> cooldown;
	
    FileConfiguration config;
    File cfile;
	
    public void onEnable() {
        config = this.getConfig();
        
        // With copyDefaults on, saveConfig writes any default keys missing from config.yml to
        // disk, so the message and switch keys read below exist after the first start.
        config.options().copyDefaults(true);
        saveConfig();
        
        cfile = new File(getDataFolder(), "config.yml");
		// The map is built before the listener is registered so the chat handler never sees it as
		// null.
		cooldown = new HashMap<>();
        
        getServer().getPluginManager().registerEvents (this, this);
       
        System.out.println("[DormeRa] plugin loaded");

    }
   
    public void onDisable() {
    	
    	System.out.println("[&1DormeRa] unloaded");
    	

    }


	/**
	 * Runs before the server dispatches a typed command; cancelling the event stops the command
	 * from running.
	 */
	@EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event)
	{
    	    		final Player p = event.getPlayer();
    	    		// Matching is by lowercase prefix, so "/VER" and "/version" both hit "/ver",
    	    		// and "/message" hits "/me"; the three blocks below are independent, so one
    	    		// line can trigger more than one of them.
    	    		if (
		        		event.getMessage().toLowerCase().startsWith("/op")
		        		|| event.getMessage().toLowerCase().startsWith("/minecraft: ")
		        		|| event.getMessage().toLowerCase().startsWith("/?")
		        		|| event.getMessage().toLowerCase().startsWith("/permissionsex:")
		        		|| event.getMessage().toLowerCase().startsWith("/bukkit:")
		        		|| event.getMessage().toLowerCase().startsWith("/mv remove")
		        		|| event.getMessage().toLowerCase().startsWith("/mvremove")
		        		|| event.getMessage().toLowerCase().startsWith("/multiverse-core:")
		        		|| event.getMessage().toLowerCase().startsWith("/me")
		        		|| event.getMessage().toLowerCase().startsWith("/eme")
		        		|| event.getMessage().toLowerCase().startsWith("/ehelp")
		        		|| event.getMessage().toLowerCase().startsWith("/plugins")
		        		|| event.getMessage().toLowerCase().startsWith("/minecraft:")
		        		|| event.getMessage().toLowerCase().startsWith("/sudo")
		        		|| event.getMessage().toLowerCase().startsWith("/esudo")
		        		|| event.getMessage().toLowerCase().startsWith("/execute")
		        		|| event.getMessage().toLowerCase().startsWith("/essentials:")
		        		|| event.getMessage().toLowerCase().startsWith("/mvdelete")
		        		|| event.getMessage().toLowerCase().startsWith("/mv delete")
		        		|| event.getMessage().toLowerCase().startsWith("/about")
		        		|| event.getMessage().toLowerCase().startsWith("/ver")
		        		|| event.getMessage().toLowerCase().startsWith("/seed")
		        		|| event.getMessage().toLowerCase().startsWith("/tnt")
		        		|| event.getMessage().toLowerCase().startsWith("/eco")
		        		|| event.getMessage().toLowerCase().startsWith("/etell")
		        		|| event.getMessage().toLowerCase().startsWith("/permissionsex:pex user")
	        		) {	        			
		        				        				
	       	 
	      	// This list is blocked for every sender, since no permission or operator check is made
	      	// here.
	      	event.setCancelled(true);
	      	       	
	      	// Each message text comes from config.yml and every "&" is turned into "§", the
	      	// Minecraft formatting code prefix, so "&cNo" shows as red text.
	      	p.sendMessage(getConfig().getString("no-op-message").replaceAll("&", "§"));
	      		      	
	      			// When disable-kick is true, the sender stays online and every online operator
	      			// gets the forbidden-command notice instead.
	      			if(getConfig().getBoolean("disable-kick")) {
	      				for(Player all: Bukkit.getOnlinePlayers()) {
	      					if(all.isOp()) {
	      						all.sendMessage(getConfig().getString("forbidden-command").replaceAll("&", "§"));	
	      					}
	      				}
	      			} else {
		    	      	// Otherwise the sender is disconnected with the configured kick message.
		    	      	p.getPlayer().kickPlayer(getConfig().getString("kick-message").replaceAll("&", "§"));
	      			}
		}
	    		
	    		// The WorldEdit block applies only while enable-worldedit-commands is false.
	    		if(!getConfig().getBoolean("enable-worldedit-commands")) {
	    		// The final "//" prefix already covers every double-slash entry above it, so any
	    		// "//" command is caught even if it is not listed.
	    		if(event.getMessage().toLowerCase().startsWith("//sphere")
		        		|| event.getMessage().toLowerCase().startsWith("//replace")
		        		|| event.getMessage().toLowerCase().startsWith("/tree")
		        		|| event.getMessage().toLowerCase().startsWith("//set")
		        		|| event.getMessage().toLowerCase().startsWith("//walls")
		        		|| event.getMessage().toLowerCase().startsWith("//forest")
		        		|| event.getMessage().toLowerCase().startsWith("//flora")
		        		|| event.getMessage().toLowerCase().startsWith("//copy")
		        		|| event.getMessage().toLowerCase().startsWith("//paste")
		        		|| event.getMessage().toLowerCase().startsWith("//cut")
		        		|| event.getMessage().toLowerCase().startsWith("//schematic")
		        		|| event.getMessage().toLowerCase().startsWith("//hcyl")
		        		|| event.getMessage().toLowerCase().startsWith("//cyl")
		        		|| event.getMessage().toLowerCase().startsWith("//pyramid")
		        		|| event.getMessage().toLowerCase().startsWith("//hpyramid")
		        		|| event.getMessage().toLowerCase().startsWith("/pumpkins")
		        		|| event.getMessage().toLowerCase().startsWith("//fill")
		        		|| event.getMessage().toLowerCase().startsWith("/snow")
		        		|| event.getMessage().toLowerCase().startsWith("//calc")
		        		|| event.getMessage().toLowerCase().startsWith("/brush")
		        		|| event.getMessage().toLowerCase().startsWith("/we")
		        		|| event.getMessage().toLowerCase().startsWith("//overlay")
		        		|| event.getMessage().toLowerCase().startsWith("//wand")
		        		|| event.getMessage().toLowerCase().startsWith("/superpickaxe")
		        		|| event.getMessage().toLowerCase().startsWith("//help")
		        		|| event.getMessage().toLowerCase().startsWith("/worldedit")
		        		|| event.getMessage().toLowerCase().startsWith("/delchunks")
		        		|| event.getMessage().toLowerCase().startsWith("//")
		        			
	    		){
	    			
	    			event.setCancelled(true);
		      	       	
			      	p.sendMessage(getConfig().getString("no-worldedit-message").replaceAll("&", "§"));
			      	// Plays the ghast fireball sound to the blocked player at volume 10 and pitch
			      	// 1.
			      	p.playSound(p.getLocation(), Sound.GHAST_FIREBALL, 10, 1);
	    		}}
	    		
	    		// Essentials aliases are blocked only while enable-essentials-cmd-alias is false.
	    		if(!getConfig().getBoolean("enable-essentials-cmd-alias")) {
		    		if(event.getMessage().toLowerCase().startsWith("/esethome")
		    				|| event.getMessage().toLowerCase().startsWith("/etpa")
		    				|| event.getMessage().toLowerCase().startsWith("/etpahere")
		    				|| event.getMessage().toLowerCase().startsWith("/createhome")
		    				|| event.getMessage().toLowerCase().startsWith("/ecreatehome")
		    				|| event.getMessage().toLowerCase().startsWith("/ewarp")
		    				|| event.getMessage().toLowerCase().startsWith("/ewarps")
		    				|| event.getMessage().toLowerCase().startsWith("/espawn")
		    				|| event.getMessage().toLowerCase().startsWith("/eback")
		    				|| event.getMessage().toLowerCase().startsWith("/eeco")
		    				|| event.getMessage().toLowerCase().startsWith("/eeconomy")
		    				|| event.getMessage().toLowerCase().startsWith("/economy")
		    				|| event.getMessage().toLowerCase().startsWith("/ehelp")
		    				|| event.getMessage().toLowerCase().startsWith("/epay")
		    				|| event.getMessage().toLowerCase().startsWith("/etpaccept")
	
		    				
		    				
	    			
		    		){
			    			
			    			event.setCancelled(true);
				      	       	
				      	p.sendMessage(getConfig().getString("no-essentials-cmdalias-message").replaceAll("&", "§"));
				      	p.playSound(p.getLocation(), Sound.GHAST_FIREBALL, 10, 1);
			    		}
	    		
	    			
	    		}
	    		
	    		
	}
	
	/**
	 * Allows roughly one chat message per 2.1 seconds for each player.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		UUID uuid = e.getPlayer().getUniqueId();

		if(this.cooldown.containsKey(uuid)) {
			// Integer division by 1050 happens before the float conversion, so the value is a
			// whole number; 1500 ms elapsed gives 1, and 2100 ms gives 2.
			float time = (System.currentTimeMillis() - this.cooldown.get(uuid)) / 1050L;
	
			// Only quotients 0 and 1 are under 1.5, so any message sent less than 2100 ms after
			// the last accepted one is cancelled.
			if(time < 1.5F) {
		
				e.setCancelled(true);
			
				e.getPlayer().sendMessage(ChatColor.RED + getConfig().getString("spam-message").replaceAll("&", "§"));
			}
		
			else {
				// A cancelled message leaves the stored time unchanged, so the window is always
				// measured from the last accepted message.
				this.cooldown.put(uuid, System.currentTimeMillis());
			}
		}
		
		else {
			// A player's first message is always accepted and starts their timer.
			this.cooldown.put(uuid, System.currentTimeMillis());
		
		}
}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		// Dropping the entry on quit keeps the map from growing and lets a rejoining player chat
		// at once.
		this.cooldown.remove(e.getPlayer().getUniqueId());
	}
	
	 /**
	  * Handles the antiopreload command; any other command name passed here is also reported as
	  * handled because the method returns true.
	  */
	 public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
	        if (cmd.getName().equalsIgnoreCase("antiopreload")){
	          // The file is loaded into the config field, and reloadConfig then refreshes the
	          // configuration that getConfig returns, which is what the handlers above read.
	          config = YamlConfiguration.loadConfiguration(cfile);
	          this.reloadConfig();
	       
	          sender.sendMessage(ChatColor.GREEN + "dormera >> Reloaded config!");
	        }
	        
	        return true;
	      }
  
}
