// Stand-in for Minecraft 1.12.2's packet type (runtime name ht); not part of the mod.
// An instance of this class itself is a packet of no kind the mod looks at.
public class ht {
}
