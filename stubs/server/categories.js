// Seed data of the stand-in for the app's PHP JSON server: the categories that category.php returns.
// Index 0 is Business and 1 Individual (sign-up menus), 2 Any (AddGroup and EditProfile index it too).
// skills[0] of each is a heading: the app starts its suggestions at index 1.
module.exports = [
	{
		Name: 'Business',
		skills: ['Business Area', 'Accounting', 'Consulting', 'Construction', 'Finance', 'Import and Export', 'Insurance', 'Marketing', 'Real Estate', 'Retail', 'Transport']
	},
	{
		Name: 'Individual',
		skills: ['Skills/ Expertise', 'Cooking', 'Design', 'Languages', 'Music', 'Nursing', 'Photography', 'Programming', 'Sports', 'Teaching', 'Writing']
	},
	{
		Name: 'Any',
		skills: ['Business Area or Skills', 'Accounting', 'Consulting', 'Construction', 'Cooking', 'Design', 'Finance', 'Import and Export', 'Insurance', 'Languages', 'Marketing', 'Music', 'Nursing', 'Photography', 'Programming', 'Real Estate', 'Retail', 'Sports', 'Teaching', 'Transport', 'Writing']
	}
];
